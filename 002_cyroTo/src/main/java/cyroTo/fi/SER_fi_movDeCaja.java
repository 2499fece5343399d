/*
 * Records cash-box movements and books them in accounting, computes a box's balance, produces a
 * cash cut over a date/time range, and keeps a source document's automatic cash-sale movements
 * equal to its cash amount. Saving goes through the movements DAO, then, unless the origin is
 * REMISION, through DAO_CO_50_contabiliza_CAJA. Results and errors come back through the public
 * v_msg1, v_msg2 and v_poliza fields, not through exceptions. One DAO instance is created on first
 * use and reused, so its message fields and v_origenYaExiste always describe the latest call.
 * Synchronizing reads the live cash per box, then writes reversals and one entry through
 * m_GRABAR_Macro.
 */
package cyroTo.fi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_tmpSemilla_FormaPago;
import lanreLix.fi.BN_fi_MovsDeCaja_CAB;
import lanreLix.fi.BN_fi_MovsDeCaja_DET;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_50_contabiliza_CAJA;
import renlaRio.fi.DAO_FI_CA_75_MovsDeCaja;

import cyroTo.vtas.c_remision_FormasDePago;

public class SER_fi_movDeCaja {
	/**
	 * Connection provider handed to every DAO this service creates.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	
	int v_operReq=0;
	/**
	 * v_msg1 carries the result or error text, v_msg2 the detail, and v_poliza the created
	 * accounting entry number as text, or empty when nothing was booked.
	 */
	public String v_msg1="";
	public String v_msg2="";
	public String v_poliza="";
	/** copia del flag del DAO tras grabar: true si el mov de caja de ese
	 * origen ya existia. */
	public boolean v_origenYaExiste=false;

	/**
	 * Created lazily by whichever method runs first and then reused; callers read its v_msg1,
	 * v_msg2, v_BN and v_origenYaExiste right after each call.
	 */
	DAO_FI_CA_75_MovsDeCaja dao_movCaja;
	/**
	 * Set only after a successful save that was either a REMISION movement or was booked, so after
	 * a booking failure it keeps the bean from an earlier call.
	 */
	public BN_fi_MovsDeCaja_CAB bn_movDeCaja;
	DAO_CO_50_contabiliza_CAJA miC_Contabiliza;	
	
    
	public SER_fi_movDeCaja(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider=a_ConnProvider;
		miC_Contabiliza=new DAO_CO_50_contabiliza_CAJA(miConnDB_provider);
	}
		
	public boolean m_Verificar()  {
		return true;
	}

	
	private void m_limpiarVars() {
		v_msg1="";
		v_msg2="";
		v_poliza="";
	}
	
	/**
	 * Returns true whenever the DAO save succeeds, even if booking then fails; in that case v_msg1
	 * holds the save line plus an error line and v_poliza stays empty.
	 */
	public boolean m_GRABAR_Macro(int arg_operReq, BN_fi_MovsDeCaja_CAB a_bn) {
		if (a_bn==null) {
			v_msg1="ErrSER: Bn mov caja es null";
			return false;
		}
		if (a_bn.getCuerpo_partidas() == null || a_bn.getCuerpo_partidas().isEmpty()) {
			v_msg1="ErrSER: Bn mov caja No tiene partidas";
			return false;
		}
		// Runs after the null and empty checks, so on those two rejections v_msg2 and v_poliza
		// still hold values from the previous call.
		m_limpiarVars();

		/* 2003 es el concepto que registra el SISTEMA desde la venta
		   -- no se captura manual */
		if (!a_bn.m_esAutomatico()) {
			// Every detail of a non-automatic movement is checked, and a single detail with
			// concept 2003 rejects the whole movement before anything is written.
			for (BN_fi_MovsDeCaja_DET det:a_bn.getCuerpo_partidas()) {
				if (K_CONCEPTO_VENTA_EFECTIVO.equals(det.getId_mov())) {
					v_msg1="Err: el concepto "+K_CONCEPTO_VENTA_EFECTIVO
							+" (venta en efectivo) lo registra el sistema desde la venta; no se captura a mano";
					return false;
				}
			}
		}

		if (dao_movCaja==null) dao_movCaja=new DAO_FI_CA_75_MovsDeCaja(miConnDB_provider);
		boolean res=dao_movCaja.m_Grabar(arg_operReq, a_bn, null);
		// Copied before the result is checked, so the flag is also visible when the save fails.
		v_origenYaExiste=dao_movCaja.v_origenYaExiste;
		if (!res) {
			v_msg1=dao_movCaja.v_msg1;
			v_msg2=dao_movCaja.v_msg2;
			return false;
		} else {
			// Puts the folio assigned by the DAO back into the caller's bean; m_sincronizar prints
			// it from there.
			a_bn.setFolio(dao_movCaja.v_BN.getFolio());
			StringBuilder cad_msg=new StringBuilder();
			cad_msg.append("Se grabo Mov de Caja: "+dao_movCaja.v_BN.getFolio());

			// los movs con origen REMISION no se contabilizan aqui
			if ("REMISION".equals(a_bn.getDoctoInt_origen())) {
				bn_movDeCaja=a_bn;
				v_msg1=cad_msg.toString();
				return true;
			}

			// A positive number is the created entry; zero or less means it was not booked, with
			// the reason in the accounting object's v_msg1.
			long poliza=miC_Contabiliza.m_Poliza_Crear(a_bn);
			if (poliza>0) {
				cad_msg.append("\n").append("-Se Contabilizo, poliza "+poliza);
				v_poliza=""+poliza;
				bn_movDeCaja=a_bn;
			} else {
				cad_msg.append("\n**ERR No se Contabilizo "+miC_Contabiliza.v_msg1);
				v_msg2=miC_Contabiliza.v_msg2;
			}
			v_msg1=cad_msg.toString();
			return true;
		}
	}

	public boolean m_Borrar(String a_folio) {

		if (dao_movCaja==null) dao_movCaja=new DAO_FI_CA_75_MovsDeCaja(miConnDB_provider);
		// Messages are not cleared first but both are overwritten from the DAO after the delete.
		boolean res=dao_movCaja.m_Borrar(a_folio);

		v_msg1=dao_movCaja.v_msg1;
		v_msg2=dao_movCaja.v_msg2;
		return res;
	}

	/* saldo de la caja segun el DAO; null si no se pudo calcular */
	public java.math.BigDecimal m_saldo(String a_caja) {

		m_limpiarVars();
		if (dao_movCaja==null) dao_movCaja=new DAO_FI_CA_75_MovsDeCaja(miConnDB_provider);
		// A null result leaves null for the caller and puts the DAO's reason in v_msg1.
		java.math.BigDecimal saldo=dao_movCaja.m_getSaldoCaja(a_caja);
		if (saldo==null) v_msg1="Err: no se pudo calcular el saldo de la caja "+a_caja
				+". "+dao_movCaja.v_msg1;
		return saldo;
	}

	/* corte de caja en el rango, con las ventas desglosadas por forma de pago.
	 * Lleva las keys:caja, desde, hasta, saldo_inicial, num_ventas, total_ventas,
	 * ventas_efectivo, ventas_tarjeta, ventas_transferencia, ventas_otros, entradas, salidas,
	 * efectivo_esperado. */
	public Map<String,String> m_corte(String a_caja,
			String a_desdeFecha,String a_desdeHora,
			String a_hastaFecha,String a_hastaHora) {

		m_limpiarVars();
		if (dao_movCaja==null) dao_movCaja=new DAO_FI_CA_75_MovsDeCaja(miConnDB_provider);

		java.math.BigDecimal[] sumas=dao_movCaja.m_getSumasCorte(a_caja,
				a_desdeFecha,a_desdeHora,a_hastaFecha,a_hastaHora);
		if (sumas==null) {
			v_msg1="Err: no se pudieron leer los movimientos de la caja "+a_caja
					+". "+dao_movCaja.v_msg1;
			return null;
		}
		// The DAO returns four sums in this order: opening balance, cash sales, other entries and
		// exits.
		java.math.BigDecimal saldoInicial=sumas[0];
		java.math.BigDecimal ventasEfectivo=sumas[1];
		java.math.BigDecimal entradas=sumas[2];
		java.math.BigDecimal salidas=sumas[3];
		// Expected cash is opening plus cash sales plus entries minus exits, e.g. 1000 + 500 + 200
		// - 300 = 1400.
		java.math.BigDecimal esperado=saldoInicial.add(ventasEfectivo)
				.add(entradas).subtract(salidas);

		/* desglose por forma de pago de las ventas del rango */
		String[][] ventas=dao_movCaja.m_getVentasDelCorte(a_caja,
				a_desdeFecha,a_desdeHora,a_hastaFecha,a_hastaHora);
		if (ventas==null) {
			v_msg1="Err: no se pudieron leer las ventas de la caja "+a_caja
					+". "+dao_movCaja.v_msg1;
			return null;
		}
		int numVentas=0;
		java.math.BigDecimal totalVentas=java.math.BigDecimal.ZERO;
		java.math.BigDecimal ventasTar=java.math.BigDecimal.ZERO;
		java.math.BigDecimal ventasTra=java.math.BigDecimal.ZERO;
		java.math.BigDecimal ventasOtros=java.math.BigDecimal.ZERO;
		c_remision_FormasDePago miC_formasPago=new c_remision_FormasDePago();
		// Each sale row is rebuilt as a minimal remision and split by payment form; rows whose
		// split is null or empty are left out of both num_ventas and the totals.
		for (String[] ren:ventas) {
			BN_SD_17_Remisiones_CAB rem=m_remisionParaDesglose(ren);
			java.util.List<BN_CO_tmpSemilla_FormaPago> desglose=
					miC_formasPago.m_desglose(rem);
			if (desglose==null || desglose.isEmpty()) continue; /* venta sin desglose */
			numVentas++;
			for (BN_CO_tmpSemilla_FormaPago fp:desglose) {
				totalVentas=totalVentas.add(fp.getImporte());
				// Cash parts add to total_ventas only, because ventas_efectivo is taken from the
				// DAO sums; e.g. 100 cash plus 50 under "04" adds 150 to the total and 50 to
				// ventas_tarjeta.
				switch (fp.getForma_pago()) {
					case c_remision_FormasDePago.K_EFECTIVO:
						break; /* efectivo */
					case "04":
					case "28":
					case "29":
						ventasTar=ventasTar.add(fp.getImporte());
						break;
					case "03":
						ventasTra=ventasTra.add(fp.getImporte());
						break;
					default:
						ventasOtros=ventasOtros.add(fp.getImporte());
						break;
				}
			}
		}

		java.util.Map<String,String> map=new java.util.LinkedHashMap<>();
		map.put("caja", a_caja);
		// An empty or missing start date gives an empty "desde" instead of a date and time.
		map.put("desde", a_desdeFecha==null || a_desdeFecha.isBlank() ? "" :
				a_desdeFecha+" "+a_desdeHora);
		map.put("hasta", a_hastaFecha+" "+a_hastaHora);
		map.put("saldo_inicial", m_fmt(saldoInicial));
		map.put("num_ventas", ""+numVentas);
		map.put("total_ventas", m_fmt(totalVentas));
		map.put("ventas_efectivo", m_fmt(ventasEfectivo));
		map.put("ventas_tarjeta", m_fmt(ventasTar));
		map.put("ventas_transferencia", m_fmt(ventasTra));
		map.put("ventas_otros", m_fmt(ventasOtros));
		map.put("entradas", m_fmt(entradas));
		map.put("salidas", m_fmt(salidas));
		map.put("efectivo_esperado", m_fmt(esperado));
		return map;
	}

	private static String m_fmt(java.math.BigDecimal a_valor) {
		// Rounds to two decimals half up and avoids exponent notation, e.g. 12.345 gives "12.35".
		return a_valor.setScale(2,java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/* arma una remision minima (forma de pago, 3 medios de pago con su monto
	   y el total en una sola partida) a partir de un renglon de
	   m_getVentasDelCorte, para que c_remision_FormasDePago la desglose */
	public static BN_SD_17_Remisiones_CAB m_remisionParaDesglose(String[] a_ren) {
		// Reads row index 2 as the payment form, 3/5/7 as the three media and 4/6/8 as their
		// amounts, and 9 as the total; indices 0 and 1 are not used.
		BN_SD_17_Remisiones_CAB rem=new BN_SD_17_Remisiones_CAB();
		rem.setForma_de_Pago(a_ren[2]);
		rem.setMedioPago1(a_ren[3]==null?"":a_ren[3]);
		rem.setMedioPago_Monto1(m_aDouble(a_ren[4]));
		rem.setMedioPago2(a_ren[5]==null?"":a_ren[5]);
		rem.setMedioPago_Monto2(m_aDouble(a_ren[6]));
		rem.setMedioPago3(a_ren[7]==null?"":a_ren[7]);
		rem.setMedioPago_Monto3(m_aDouble(a_ren[8]));

		BN_SD_17_Remisiones_DET det=new BN_SD_17_Remisiones_DET();
		// Amounts fall back to 0 through m_aDouble, but a non-blank, non-numeric total is not
		// caught here and the BigDecimal constructor throws NumberFormatException.
		det.setTotal(a_ren[9]==null||a_ren[9].isBlank()
				? java.math.BigDecimal.ZERO : new java.math.BigDecimal(a_ren[9].trim()));
		java.util.List<BN_SD_17_Remisiones_DET> partidas=new java.util.ArrayList<>();
		partidas.add(det);
		rem.setCuerpo_partidas(partidas);
		return rem;
	}

	/* vacio o no numerico = 0 */
	private static double m_aDouble(String a_valor) {
		try {
			// E.g. " 12.5 " gives 12.5, while null, blank or "abc" gives 0.0.
			return a_valor==null||a_valor.isBlank()?0.0:Double.parseDouble(a_valor.trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}


	/* ================= SINCRONIZACION MOV de caja <-> efectivo del documento =================
	   Deja los MOV automaticos (concepto K_CONCEPTO_VENTA_EFECTIVO) del origen
	   reflejando el efectivo deseado en la caja indicada: si no cuadra, reversa
	   lo registrado y graba una entrada por el deseado. */
	public static final String K_CONCEPTO_VENTA_EFECTIVO="2003";

	/**
	 * Starts with two retries, so the sync is attempted at most three times.
	 */
	public boolean m_sincronizar_DesdeDocumento(String a_origen,String a_origen_no,String a_caja,
			String a_sucursal,String a_moneda,java.math.BigDecimal a_efectivoDeseado,
			String a_autor,String a_descripDocto) {
		/* reintento acotado si el mov del origen ya existia al grabar */
		return m_sincronizar(a_origen,a_origen_no,a_caja,a_sucursal,a_moneda,
				a_efectivoDeseado,a_autor,a_descripDocto,2);
	}

	private boolean m_sincronizar(String a_origen,String a_origen_no,String a_caja,
			String a_sucursal,String a_moneda,java.math.BigDecimal a_efectivoDeseado,
			String a_autor,String a_descripDocto,int a_reintentos) {

		if (dao_movCaja==null) dao_movCaja=new DAO_FI_CA_75_MovsDeCaja(miConnDB_provider);

		// A null desired amount counts as zero, which reverses all live cash of the origin; e.g.
		// 10.005 becomes 10.01.
		java.math.BigDecimal deseado=a_efectivoDeseado==null?java.math.BigDecimal.ZERO
				:a_efectivoDeseado.setScale(2,java.math.RoundingMode.HALF_UP);
		String caja=a_caja==null?"":a_caja.trim();

		/* efectivo vigente del origen, por caja */
		Map<String,java.math.BigDecimal> vigentes=
				dao_movCaja.m_getVigentesPorCaja(a_origen,a_origen_no);
		if (vigentes==null) {
			v_msg1="**ERR Caja: no se pudo leer el efectivo registrado de "+a_descripDocto
					+". "+dao_movCaja.v_msg1;
			return false;
		}
		// Zero is in sync only with no live cash; a positive amount needs exactly one box, the
		// requested one, holding an equal value. E.g. live {A:100} with desired 100 in A writes
		// nothing, 120 in A reverses 100 and enters 120, and 100 in B reverses A and enters in B.
		boolean yaCuadra=deseado.signum()==0
				? vigentes.isEmpty()
				: vigentes.size()==1&&vigentes.containsKey(caja)
					&&vigentes.get(caja).compareTo(deseado)==0;
		if (yaCuadra) {
			v_msg1="";
			return true;
		}

		// A negative desired amount passes this check but writes no entry, so only the reversals
		// happen.
		if (deseado.signum()>0&&caja.isEmpty()) {
			v_msg1="**ERR Caja: "+a_descripDocto+" no tiene caja; su efectivo ("
					+deseado+") no se registro en caja";
			return false;
		}

		// New movements take numbers after the highest stored sequence of the origin, one each;
		// e.g. max 3 with two reversals and an entry gives 4, 5 and 6. A negative value means the
		// read failed.
		int seq=dao_movCaja.m_getMaxOrigenSeq(a_origen,a_origen_no);
		if (seq<0) { /* fallo la lectura de la secuencia */
			v_msg1="**ERR Caja: no se pudo leer la secuencia de "+a_descripDocto
					+". "+dao_movCaja.v_msg1;
			return false;
		}
		StringBuilder msg=new StringBuilder();

		/* 1) REVERSOS: se anula lo registrado en cada caja */
		for (Map.Entry<String,java.math.BigDecimal> e:vigentes.entrySet()) {
			seq++;
			BN_fi_MovsDeCaja_CAB bn=m_nuevoMovAutomatico(
					a_origen,a_origen_no,seq,e.getKey(),a_sucursal,
					a_moneda,a_autor,"Reverso venta en efectivo "+a_descripDocto,
					e.getValue().negate());
			if (!m_grabarAutomatico(bn)) {
				// When the DAO reports the origin's movement already existed, the whole sync
				// restarts, reading the live cash and sequence again, with one retry fewer.
				if (dao_movCaja.v_origenYaExiste&&a_reintentos>0) {
					return m_sincronizar(a_origen,a_origen_no,a_caja,a_sucursal,
							a_moneda,a_efectivoDeseado,a_autor,a_descripDocto,a_reintentos-1);
				}
				return m_errorSincronizar(a_descripDocto);
			}
			msg.append("\n-Caja ").append(e.getKey()).append(": reverso ")
					.append(e.getValue().setScale(2,java.math.RoundingMode.HALF_UP))
					.append(", mov ").append(bn.getFolio());
		}
		/* 2) ENTRADA en la caja indicada, por el efectivo deseado */
		if (deseado.signum()>0) {
			// The entry gets the next sequence after the reversals.
			seq++;
			BN_fi_MovsDeCaja_CAB bn=m_nuevoMovAutomatico(
					a_origen,a_origen_no,seq,caja,a_sucursal,a_moneda,
					a_autor,"Venta en efectivo "+a_descripDocto,deseado);
			if (!m_grabarAutomatico(bn)) {
				if (dao_movCaja.v_origenYaExiste&&a_reintentos>0) {
					return m_sincronizar(a_origen,a_origen_no,a_caja,a_sucursal,
							a_moneda,a_efectivoDeseado,a_autor,a_descripDocto,a_reintentos-1);
				}
				return m_errorSincronizar(a_descripDocto);
			}
			msg.append("\n-Caja ").append(caja).append(": entrada ")
					.append(deseado).append(", mov ").append(bn.getFolio());
		}
		v_msg1=msg.toString();
		return true;
	}

	/** graba el mov automatico con m_GRABAR_Macro (operReq 1) */
	private boolean m_grabarAutomatico(BN_fi_MovsDeCaja_CAB a_bn) {
		return m_GRABAR_Macro(1,a_bn);
	}

	private boolean m_errorSincronizar(String a_descripDocto) {
		// Prefixes whatever message m_GRABAR_Macro left in v_msg1.
		v_msg1="**ERR Caja: no se registro el efectivo de "+a_descripDocto+". "+v_msg1;
		return false;
	}

	/** arma el mov de caja automatico (una partida con concepto
	 *  K_CONCEPTO_VENTA_EFECTIVO): ingreso si el importe es positivo,
	 *  egreso por su valor absoluto si no. */
	private BN_fi_MovsDeCaja_CAB m_nuevoMovAutomatico(String a_origen,String a_origen_no,
			int a_seq,String a_caja,String a_sucursal,String a_moneda,String a_autor,
			String a_concepto,java.math.BigDecimal a_importe) {
		/* autor/responsable se acortan a 20 caracteres */
		String autorId=a_autor==null?"":(a_autor.length()>20?a_autor.substring(0,20):a_autor);

		// Author and responsible are cut to 20 characters, concept to 120 and comments to 45; a
		// missing or blank currency becomes MXN.
		BN_fi_MovsDeCaja_CAB bn=new BN_fi_MovsDeCaja_CAB();
		bn.setMoneda(a_moneda==null||a_moneda.isBlank()?"MXN":a_moneda);
		bn.setResponsable(autorId);
		bn.setAutor(autorId);
		bn.setConcepto_cab(a_concepto.length()>120?a_concepto.substring(0,120):a_concepto);
		bn.setDoctoInt_origen(a_origen);
		bn.setDoctoInt_origen_no(a_origen_no);
		bn.setOrigen_seq(a_seq);

		BN_fi_MovsDeCaja_DET det=new BN_fi_MovsDeCaja_DET();
		det.setId_mov(K_CONCEPTO_VENTA_EFECTIVO);
		det.setDescripcion(a_importe.signum()>0
				? "Venta en efectivo" : "Reverso venta en efectivo");
		det.setCaja(a_caja);
		det.setSucursal(a_sucursal==null?"":a_sucursal);
		// Zero goes to the else branch and is recorded as an exit of 0; a reversal of -100 becomes
		// an exit of 100.
		if (a_importe.signum()>0) {
			det.setIngreso(a_importe);
		} else {
			det.setEgreso(a_importe.negate());
		}
		// Origin and its number joined by a space, e.g. "REMISION 123".
		String coment=a_origen+" "+a_origen_no;
		det.setComentarios(coment.length()>45?coment.substring(0,45):coment);

		java.util.List<BN_fi_MovsDeCaja_DET> partidas=new java.util.ArrayList<>();
		partidas.add(det);
		bn.setCuerpo_partidas(partidas);
		return bn;
	}

}

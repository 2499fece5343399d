/*
 * Holds a payroll receipt for one employee. It carries the period and pay dates, the employee's
 * RFC, CURP, NSS, address, bank and job fields, the salary figures, the UUID, XML and JSON text,
 * and the list of BN_RH_nomina_DET partidas. All accessors store and return values as given, with
 * no validation and no copying. Unlike the template and purchase request headers, cuerpo_partidas
 * has no initial value. It stays null until setCuerpo_partidas is called, so a list must be set
 * before any partida is added.
 */
package lanreLix.rh.Nomina;

import java.sql.Date;
import java.sql.Time;
import java.util.List;

/**
 * Recibo de nomina de un empleado (dbrh_nomina.t_nomina_cab) con sus partidas en cuerpo_partidas.
 */
public class BN_RH_nomina_CAB
{
    /**
     * An int that stays 0 until set. BN_RH_nomina_DET has matching int id_folio_cab and String
     * serie fields, which nothing here copies from the header.
     */
    private int folio;
    private String serie = "";
    private String comentarios = "";
    /**
     * Creation date and time are separate java.sql.Date and java.sql.Time values, both null until
     * set.
     */
    private Date fecha_creacion;
    private Time hora_creacion;
    private Date fecha_pago;
    /**
     * Period start and end are independent fields. Nothing checks that fecha_IniPeriodo is on or
     * before fecha_FinPeriodo, or that NumDiasPagados matches the days between them.
     */
    private Date fecha_IniPeriodo;
    private Date fecha_FinPeriodo;
    private Date fecha_iniRelacLab;
    private String PeriodicidadDePago = "";
    /**
     * A double, so fractional days such as 7.5 can be stored; it defaults to 0.0.
     */
    private double NumDiasPagados;
    private String estatus = "";
    private int id_empleado;
    private String empleado = "";
    /**
     * These strings start as "", so an unset RFC, CURP or NSS reads as empty text, not null.
     */
    private String RFC = "";
    private String regimen_fiscal = "";
    private String CURP = "";
    private String NSS = "";
    private String Domic_CP = "";
    private String Domic_Edo = "";
    /**
     * Department and job ids are ints that default to 0 when never set.
     */
    private int id_depto;
    private int id_puesto;
    private String riesgo_puesto = "";
    private String banco = "";
    private String clabe = "";
    private String metodoDePago = "";
    /**
     * Both salary figures are doubles held in binary floating point, unlike the BigDecimal amounts
     * in BN_RH_nomina_DET. Both default to 0.0.
     */
    private double salarioDiario;
    private double salario_DI;
    /**
     * UUID, FE_xml_short and FE_datosTimbrado_json are kept as raw text. This class neither parses
     * them nor checks that they agree with each other.
     */
    private String UUID = "";
    private String FE_xml_short = "";
    private String tipo_nomina = "";
    private String tipo_regimencontratac = "";
    private String tipo_contrato = "";
    /**
     * poliza and Proyecto_fi are ints that default to 0 when never set.
     */
    private int poliza;
    private int Proyecto_fi;
    private String autor = "";
    private String FE_datosTimbrado_json = "";
    /**
     * Has no initializer, so the list is null in a new receipt. Calling
     * getCuerpo_partidas().add(...) throws NullPointerException until a list has been set.
     */
    private List<BN_RH_nomina_DET> cuerpo_partidas;

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public Date getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(Date fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public Time getHora_creacion() {
        return hora_creacion;
    }

    public void setHora_creacion(Time hora_creacion) {
        this.hora_creacion = hora_creacion;
    }

    /**
     * Returns the stored java.sql.Date itself, so calling setTime on the result changes this
     * receipt too.
     */
    public Date getFecha_pago() {
        return fecha_pago;
    }

    public void setFecha_pago(Date fecha_pago) {
        this.fecha_pago = fecha_pago;
    }

    public Date getFecha_IniPeriodo() {
        return fecha_IniPeriodo;
    }

    public void setFecha_IniPeriodo(Date fecha_IniPeriodo) {
        this.fecha_IniPeriodo = fecha_IniPeriodo;
    }

    public Date getFecha_FinPeriodo() {
        return fecha_FinPeriodo;
    }

    public void setFecha_FinPeriodo(Date fecha_FinPeriodo) {
        this.fecha_FinPeriodo = fecha_FinPeriodo;
    }

    public Date getFecha_iniRelacLab() {
        return fecha_iniRelacLab;
    }

    public void setFecha_iniRelacLab(Date fecha_iniRelacLab) {
        this.fecha_iniRelacLab = fecha_iniRelacLab;
    }

    public String getPeriodicidadDePago() {
        return PeriodicidadDePago;
    }

    public void setPeriodicidadDePago(String PeriodicidadDePago) {
        this.PeriodicidadDePago = PeriodicidadDePago;
    }

    public double getNumDiasPagados() {
        return NumDiasPagados;
    }

    /**
     * Any double is accepted, including negative or fractional values, since there is no range
     * check.
     */
    public void setNumDiasPagados(double NumDiasPagados) {
        this.NumDiasPagados = NumDiasPagados;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public int getId_empleado() {
        return id_empleado;
    }

    public void setId_empleado(int id_empleado) {
        this.id_empleado = id_empleado;
    }

    public String getEmpleado() {
        return empleado;
    }

    public void setEmpleado(String empleado) {
        this.empleado = empleado;
    }

    public String getRFC() {
        return RFC;
    }

    public void setRFC(String RFC) {
        this.RFC = RFC;
    }

    public String getRegimen_fiscal() {
        return regimen_fiscal;
    }

    public void setRegimen_fiscal(String regimen_fiscal) {
        this.regimen_fiscal = regimen_fiscal;
    }

    public String getCURP() {
        return CURP;
    }

    public void setCURP(String CURP) {
        this.CURP = CURP;
    }

    public String getNSS() {
        return NSS;
    }

    public void setNSS(String NSS) {
        this.NSS = NSS;
    }

    public String getDomic_CP() {
        return Domic_CP;
    }

    public void setDomic_CP(String Domic_CP) {
        this.Domic_CP = Domic_CP;
    }

    public String getDomic_Edo() {
        return Domic_Edo;
    }

    public void setDomic_Edo(String Domic_Edo) {
        this.Domic_Edo = Domic_Edo;
    }

    public int getId_depto() {
        return id_depto;
    }

    public void setId_depto(int id_depto) {
        this.id_depto = id_depto;
    }

    public int getId_puesto() {
        return id_puesto;
    }

    public void setId_puesto(int id_puesto) {
        this.id_puesto = id_puesto;
    }

    public String getRiesgo_puesto() {
        return riesgo_puesto;
    }

    public void setRiesgo_puesto(String riesgo_puesto) {
        this.riesgo_puesto = riesgo_puesto;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getClabe() {
        return clabe;
    }

    public void setClabe(String clabe) {
        this.clabe = clabe;
    }

    public String getMetodoDePago() {
        return metodoDePago;
    }

    public void setMetodoDePago(String metodoDePago) {
        this.metodoDePago = metodoDePago;
    }

    public double getSalarioDiario() {
        return salarioDiario;
    }

    public void setSalarioDiario(double salarioDiario) {
        this.salarioDiario = salarioDiario;
    }

    public double getSalario_DI() {
        return salario_DI;
    }

    public void setSalario_DI(double salario_DI) {
        this.salario_DI = salario_DI;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getFE_xml_short() {
        return FE_xml_short;
    }

    public void setFE_xml_short(String FE_xml_short) {
        this.FE_xml_short = FE_xml_short;
    }

    public String getTipo_nomina() {
        return tipo_nomina;
    }

    public void setTipo_nomina(String tipo_nomina) {
        this.tipo_nomina = tipo_nomina;
    }

    public String getTipo_regimencontratac() {
        return tipo_regimencontratac;
    }

    public void setTipo_regimencontratac(String tipo_regimencontratac) {
        this.tipo_regimencontratac = tipo_regimencontratac;
    }

    public String getTipo_contrato() {
        return tipo_contrato;
    }

    public void setTipo_contrato(String tipo_contrato) {
        this.tipo_contrato = tipo_contrato;
    }

    public int getPoliza() {
        return poliza;
    }

    public void setPoliza(int poliza) {
        this.poliza = poliza;
    }

    public int getProyecto_fi() {
        return Proyecto_fi;
    }

    public void setProyecto_fi(int Proyecto_fi) {
        this.Proyecto_fi = Proyecto_fi;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getFE_datosTimbrado_json() {
        return FE_datosTimbrado_json;
    }

    public void setFE_datosTimbrado_json(String FE_datosTimbrado_json) {
        this.FE_datosTimbrado_json = FE_datosTimbrado_json;
    }

    /**
     * Returns the stored list itself, so adding or removing partidas through it changes this
     * receipt directly.
     */
    public List<BN_RH_nomina_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list also
     * change this receipt.
     */
    public void setCuerpo_partidas(List<BN_RH_nomina_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}

package renlaRio.vt;

/**
 * DAO de facturas de venta; por ahora solo se declara como tipo de campos que nadie usa.
 */
public class DAO_SD_20_Factura {
}

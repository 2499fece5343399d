/*
 * Mutable bean for one employee record, moved between the database layer and the rest of the
 * program. It holds identity, tax and social security identifiers, pay, contract, department,
 * position, bank and pension data. Each field has a getter and setter that store and return the
 * value unchanged. Text fields start empty, numbers at zero, flags at false and the hire date at
 * null.
 */
package lanreLix.rh;

import java.sql.Date;

/**
 * Empleado del maestro de RH (dbrh_regmaestro.t_maestroempleados); cada campo es una columna.
 */
public class BN_RH_10_Empleados
{
    /**
     * An int key that stays 0 until set.
     */
    private int ClaveEmpleado;
    private String NombreEmpleado = "";
    private String ApellidoPaterno = "";
    private String ApellidoMaterno = "";
    /**
     * Kept exactly as passed to setPassword. This class neither transforms nor compares it, and
     * getPassword hands the same String back.
     */
    private String password = "";
    /**
     * Defaults to false for an employee built in code and never filled.
     */
    private boolean Estatus_Empleado;
    private String NominaModeloPreferida = "";
    /**
     * RFC, CURP and NSS are free Strings; no length or format check happens here.
     */
    private String RFC = "";
    private String CURP = "";
    private String NSS = "";
    /**
     * Unlike the String fields it has no default and starts null. Code reading it must handle an
     * employee whose hire date was never loaded.
     */
    private Date Fecha_Ingreso;
    /**
     * SalarioDiario and SalarioDI are independent doubles; setting one never updates the other.
     */
    private double SalarioDiario;
    private double SalarioDI;
    private String Regimen_fiscal = "";
    private String RegimenContratacion = "";
    private String Tipo_Contrato = "";
    private String Riesgo_puesto = "";
    /**
     * Clave_Depto and Clave_puesto are bare int keys that this class never resolves to other
     * records. Both default to 0 when never set.
     */
    private int Clave_Depto;
    private int Clave_puesto;
    private String Banco = "";
    /**
     * Kept as a String so that leading zeros survive. An int or long would drop them, for example
     * turning 012 into 12.
     */
    private String Banco_CLABE = "";
    private String Estado = "";
    /**
     * A String for the same reason as Banco_CLABE: a value such as 01000 keeps its leading zero.
     */
    private String CP = "";
    /**
     * Pension_activa and Pension_porcentaje are independent. A percentage can be stored while the
     * flag is false, and the percentage has no range check.
     */
    private boolean Pension_activa;
    private double Pension_porcentaje;
    private String turno_trabajo = "";

    public int getClaveEmpleado() {
        return ClaveEmpleado;
    }

    public void setClaveEmpleado(int ClaveEmpleado) {
        this.ClaveEmpleado = ClaveEmpleado;
    }

    public String getNombreEmpleado() {
        return NombreEmpleado;
    }

    public void setNombreEmpleado(String NombreEmpleado) {
        this.NombreEmpleado = NombreEmpleado;
    }

    public String getApellidoPaterno() {
        return ApellidoPaterno;
    }

    public void setApellidoPaterno(String ApellidoPaterno) {
        this.ApellidoPaterno = ApellidoPaterno;
    }

    public String getApellidoMaterno() {
        return ApellidoMaterno;
    }

    public void setApellidoMaterno(String ApellidoMaterno) {
        this.ApellidoMaterno = ApellidoMaterno;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isEstatus_Empleado() {
        return Estatus_Empleado;
    }

    public void setEstatus_Empleado(boolean Estatus_Empleado) {
        this.Estatus_Empleado = Estatus_Empleado;
    }

    public String getNominaModeloPreferida() {
        return NominaModeloPreferida;
    }

    public void setNominaModeloPreferida(String NominaModeloPreferida) {
        this.NominaModeloPreferida = NominaModeloPreferida;
    }

    public String getRFC() {
        return RFC;
    }

    public void setRFC(String RFC) {
        this.RFC = RFC;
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

    public Date getFecha_Ingreso() {
        return Fecha_Ingreso;
    }

    public void setFecha_Ingreso(Date Fecha_Ingreso) {
        this.Fecha_Ingreso = Fecha_Ingreso;
    }

    public double getSalarioDiario() {
        return SalarioDiario;
    }

    public void setSalarioDiario(double SalarioDiario) {
        this.SalarioDiario = SalarioDiario;
    }

    public double getSalarioDI() {
        return SalarioDI;
    }

    public void setSalarioDI(double SalarioDI) {
        this.SalarioDI = SalarioDI;
    }

    public String getRegimen_fiscal() {
        return Regimen_fiscal;
    }

    public void setRegimen_fiscal(String Regimen_fiscal) {
        this.Regimen_fiscal = Regimen_fiscal;
    }

    public String getRegimenContratacion() {
        return RegimenContratacion;
    }

    public void setRegimenContratacion(String RegimenContratacion) {
        this.RegimenContratacion = RegimenContratacion;
    }

    public String getTipo_Contrato() {
        return Tipo_Contrato;
    }

    public void setTipo_Contrato(String Tipo_Contrato) {
        this.Tipo_Contrato = Tipo_Contrato;
    }

    public String getRiesgo_puesto() {
        return Riesgo_puesto;
    }

    public void setRiesgo_puesto(String Riesgo_puesto) {
        this.Riesgo_puesto = Riesgo_puesto;
    }

    public int getClave_Depto() {
        return Clave_Depto;
    }

    public void setClave_Depto(int Clave_Depto) {
        this.Clave_Depto = Clave_Depto;
    }

    public int getClave_puesto() {
        return Clave_puesto;
    }

    public void setClave_puesto(int Clave_puesto) {
        this.Clave_puesto = Clave_puesto;
    }

    public String getBanco() {
        return Banco;
    }

    public void setBanco(String Banco) {
        this.Banco = Banco;
    }

    public String getBanco_CLABE() {
        return Banco_CLABE;
    }

    public void setBanco_CLABE(String Banco_CLABE) {
        this.Banco_CLABE = Banco_CLABE;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String Estado) {
        this.Estado = Estado;
    }

    public String getCP() {
        return CP;
    }

    public void setCP(String CP) {
        this.CP = CP;
    }

    public boolean isPension_activa() {
        return Pension_activa;
    }

    public void setPension_activa(boolean Pension_activa) {
        this.Pension_activa = Pension_activa;
    }

    public double getPension_porcentaje() {
        return Pension_porcentaje;
    }

    public void setPension_porcentaje(double Pension_porcentaje) {
        this.Pension_porcentaje = Pension_porcentaje;
    }

    public String getTurno_trabajo() {
        return turno_trabajo;
    }

    public void setTurno_trabajo(String turno_trabajo) {
        this.turno_trabajo = turno_trabajo;
    }
}

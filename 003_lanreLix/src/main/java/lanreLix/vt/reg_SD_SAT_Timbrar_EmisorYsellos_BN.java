/*
 * Groups the issuer's identifying and certificate data needed to stamp a CFDI as plain strings
 * with direct getters and setters. All fields start as empty strings, and no setter checks format
 * or length, so a caller must fill and check them before use.
 */
package lanreLix.vt;

/**
 * Datos del emisor (y sus sellos) para timbrar un CFDI.
 */
public class reg_SD_SAT_Timbrar_EmisorYsellos_BN
{
    /**
     * Name, RFC, postal code and fiscal regime are independent strings; nothing here checks that
     * they agree with each other or with the certificate.
     */
    private String emisor_Nombre = "";
    private String emisor_rfc = "";
    private String emisor_codigoPostal = "";
    private String emisor_regimenFiscal = "";
    // sello digital (CSD): numero de certificado (20 digitos) y el certificado .cer en base64
    private String emisor_noCertificado = "";
    private String emisor_certificado = "";

    public String getEmisor_Nombre() {
        return emisor_Nombre;
    }

    public void setEmisor_Nombre(String emisor_Nombre) {
        this.emisor_Nombre = emisor_Nombre;
    }

    public String getEmisor_rfc() {
        return emisor_rfc;
    }

    public void setEmisor_rfc(String emisor_rfc) {
        this.emisor_rfc = emisor_rfc;
    }

    public String getEmisor_codigoPostal() {
        return emisor_codigoPostal;
    }

    public void setEmisor_codigoPostal(String emisor_codigoPostal) {
        this.emisor_codigoPostal = emisor_codigoPostal;
    }

    public String getEmisor_regimenFiscal() {
        return emisor_regimenFiscal;
    }

    public void setEmisor_regimenFiscal(String emisor_regimenFiscal) {
        this.emisor_regimenFiscal = emisor_regimenFiscal;
    }

    public String getEmisor_noCertificado() {
        return emisor_noCertificado;
    }

    public void setEmisor_noCertificado(String emisor_noCertificado) {
        this.emisor_noCertificado = emisor_noCertificado;
    }

    public String getEmisor_certificado() {
        return emisor_certificado;
    }

    public void setEmisor_certificado(String emisor_certificado) {
        this.emisor_certificado = emisor_certificado;
    }
}

/*
 * Reports the outcome of a stamping attempt: a success flag, a short message, a detailed message
 * and the resulting UUID. timbrado_Ok starts false and the strings start empty, so an untouched
 * instance reads as a failure with no message.
 */
package lanreLix.vt;

/**
 * Respuesta del timbrado de un CFDI.
 */
public class reg_SD_SAT_Timbrar_respuestaTimbrado_BN
{
    private boolean timbrado_Ok;
    private String msg = "";
    private String msgDetallado = "";
    private String UUID = "";

    public boolean isTimbrado_Ok() {
        return timbrado_Ok;
    }

    public void setTimbrado_Ok(boolean timbrado_Ok) {
        this.timbrado_Ok = timbrado_Ok;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgDetallado() {
        return msgDetallado;
    }

    public void setMsgDetallado(String msgDetallado) {
        this.msgDetallado = msgDetallado;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}

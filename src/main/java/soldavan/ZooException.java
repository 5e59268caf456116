/*
 * Checked exception that carries a reason string alongside the usual message or cause. getMessage
 * appends the reason, so new ZooException("Empty Date") reports "\nReason: Empty Date". The cause
 * form puts the cause's toString text first.
 */
package soldavan;

public class ZooException extends Exception{
    private String reason;
    
    public ZooException(String reason){
        setReason(reason);
    }
    
    public ZooException(Exception ex,String reason){
        super(ex);
        setReason(reason);
    }
    
    public void setReason(String reason){
        // A null reason is stored as an empty string, so getMessage never prints "null".
        if (reason != null){
            this.reason = reason;
        } else {
            this.reason = "";
        }
    }
    
    @Override
    public String getMessage(){
        return (super.getMessage() != null ? super.getMessage() : "")+
               "\nReason: " + reason;
    }
}

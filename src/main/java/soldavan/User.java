/*
 * Represents an account with a username, a password and a role code from REGULAR, VIP or ADMIN.
 * The constructor validates all three through the setters, each throwing ZooException on null,
 * empty or out-of-range input. getTypeAsString maps the role code to a label, which toString uses
 * when printing the whole record.
 */
package soldavan;

import java.io.Serializable;

public class User implements Serializable{
    private String username;
    private String password;
    private int type;
    
    public static final int REGULAR = 0;
    public static final int VIP = 1;
    public static final int ADMIN = 2;
    
    public User(String username, String password, int type) throws ZooException{
        setUsername(username);
        setPassword(password);
        setVipStatus(type);
    }
    
    public void setUsername(String username) throws ZooException{
        if (username != null && !username.equals("")){
            this.username = username;
        } else {
            throw new ZooException("Empty Username");
        }
    }
    
    public void setPassword(String password) throws ZooException{
        if (password != null && !password.equals("")){
            this.password = password;
        } else {
            throw new ZooException("Empty Password");
        }
    }
    
    public void setVipStatus(int type) throws ZooException{
        // Accepts role codes 0 to 2 only, so -1 or 3 throws and the stored type is left unchanged.
        if (type < REGULAR || type > ADMIN){
            throw new ZooException("Invalid User type");
        } else {
            this.type = type;
        }
    }
    
    public String getUsername(){
        return username;
    }
    
    public String getPassword(){
        return password;
    }
    
    public int getType(){
        return type;
    }
    
    public String getTypeAsString(){
        String strType = "";
        switch(type){
            case REGULAR:
                strType = "Regular";
                break;
                
             case VIP:
                 strType = "Vip";
                 break;
                 
            case ADMIN:
                 strType = "Admin";
                 break;
                 
            // Reached only if type lies outside 0..2, which setVipStatus never stores; the label
            // is then empty.
            default:
                strType = "";
            
        }
        return strType;
    }
    
    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("============\n");
        buffer.append("Username:   ");
        buffer.append(username);
        buffer.append("\n");
        buffer.append("Password:   ");
        buffer.append(password);
        buffer.append("\nUser type:  ");
        buffer.append(getTypeAsString());
        buffer.append("\n============\n");
        
        return buffer.toString();
    }
}

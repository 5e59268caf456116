/*
 * Holds one user review: its text, author name and a timestamp, each required to be non-null and,
 * for the strings, non-empty. Construction checks content, then name, then date, throwing on the
 * first bad value. toString formats the three fields as a block that Product embeds when it prints
 * its review list.
 */
package soldavan;

import java.io.Serializable;
import java.util.Date;

public class Review implements Serializable{
    private String content;
    private String username;
    private Date date;
    
    public Review(String content, String name, Date date)throws ZooException{
        setContent(content);
        setUserName(name);
        setDate(date);
    }
    
    public void setContent(String content)throws ZooException{
        if (content != null && !content.equals("")){
            this.content = content;
        } else {
            throw new ZooException("Empty Content");
        }
    }
    
    public void setUserName(String username)throws ZooException{
        if (username != null && !username.equals("")){
            this.username = username;
        } else {
            throw new ZooException("Empty User Name");
        }
    }
    
    public void setDate(Date date) throws ZooException{
        if (date == null){
            throw new ZooException("Empty Date");
        } else {
            this.date = date;
        }
    }
    
    public String getContent(){
        return content;
    }
    
    public String getName(){
        return username;
    }
    
    public Date getDate(){
        return date;
    }  
    
    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("\nUsername:    ");
        buffer.append(username);
        buffer.append("\n");
        buffer.append(content);
        buffer.append("\nDate:         ");
        // Printed with Date's default toString, in the local time zone.
        buffer.append(date);
        buffer.append("\n");
        
        return buffer.toString();
    } 
}

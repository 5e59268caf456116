/*
 * Repository of User accounts with lookup by credentials or by name. A built-in administrator
 * account is checked before the stored list and is never kept in it; each match on it returns a
 * new User with the ADMIN role. Lookups scan the list in order and return the first match or null.
 * Every stored item must be a User for the casts to hold.
 */
package soldavan;

import java.util.Iterator;

public class UserManager extends Repository{
    private final String adminUserName = "admin";
    private final String adminPassword = "***";
    
    User getUser(String strUsername,String strPassword){
        // Null credentials return null at once rather than throwing.
        if (strUsername == null || strPassword == null){
            return null;
        } else {
            try {
                if(strUsername.equals(adminUserName) && strPassword.equals(adminPassword)){
                    return new User(adminUserName,adminPassword,User.ADMIN);
                }
            } catch (ZooException ex){
                // Reached only if the User constructor rejects the constant credentials.
                return null;
            }
            
            Iterator iter = items.iterator();
            User currentUser = null;
            while(iter.hasNext()){
                currentUser = (User)iter.next();
                
                if (currentUser.getUsername().equals(strUsername) && currentUser.getPassword().equals(strPassword)){
                    return currentUser;
                }
            }
            return null;
        }
    }
    
    User getUserByName(String strUsername){
        try {
            // Unlike getUser, a null name is not checked here, and equals throws
            // NullPointerException.
            if(strUsername.equals(adminUserName)){
                return new User(adminUserName,adminPassword,User.ADMIN);
            }
        } catch (ZooException ex){
            return null;
        }
        
        Iterator iter = items.iterator();
        
        User currentUser = null;
        while(iter.hasNext()){
            currentUser = (User)iter.next();

            if (currentUser.getUsername().equals(strUsername)){
                return currentUser;
            }
        }
        return null;
    }
    
    public void addUser(String username,String password,int type)throws ZooException{
        addItem(new User(username,password,type));
    }
    
    public void insertUser(int dest, String username, String password, int type)throws ZooException{
        insertItem(dest, new User(username,password,type));
    }
}

/*
 * Holds a manufacturer name that must be non-null and non-empty; the constructor goes through
 * setName, so the same check applies on creation and on change, and toString returns the bare
 * name.
 */
package soldavan;

import java.io.Serializable;

public class Manufacturer implements Serializable{
    private String name;
    
    public Manufacturer(String name) throws ZooException{
        setName(name);
    }
    
    public void setName(String name) throws ZooException{
        if (name != null && !name.equals("")){
            this.name = name;
        } else {
            throw new ZooException("Empty Manufacturer Name");
        }
    }
    
    public String getName(){
        return name;
    }
    
    @Override
    public String toString(){
        return name;
    }
}

/*
 * Wraps a product-type name, rejecting null or empty values at construction and through setName;
 * toString yields the bare name, which ProductSpec prints directly.
 */
package soldavan;

import java.io.Serializable;

public class ProductType implements Serializable{
    private String name;
    
    public ProductType(String name) throws ZooException{
        setName(name);
    }
    
    public void setName(String name) throws ZooException{
        if (name != null && !name.equals("")){
            this.name = name;
        } else {
            throw new ZooException("Empty Product Type Name");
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

/*
 * Describes what a product is: a non-empty name, a manufacturer, a product type and a unit code
 * from the PACK, KILOGRAM and LITRE constants. The constructor validates name, unit, manufacturer
 * and type in that order and stops at the first failure. getDescriptionAsString turns the unit
 * code into a label. toString lays out all four fields one per line and ends with a newline, which
 * Product's description relies on.
 */
package soldavan;

import java.io.Serializable;

/**
 * Fields are package-private, so classes in soldavan can bypass the validating setters.
 */
public class ProductSpec implements Serializable{
    String name;
    Manufacturer manufacturer;
    ProductType type;
    /**
     * Unit code rather than free text, kept within 0..2 by setDescription.
     */
    int description;
    
    public static final int PACK = 0;
    public static final int KILOGRAM = 1;
    public static final int LITRE = 2;
    
    public ProductSpec(String name,Manufacturer manufacturer,ProductType type, int description) throws ZooException{
        setName(name);
        setDescription(description);
        setManufacturer(manufacturer);
        setProductType(type);
    }
    
    public void setName(String name) throws ZooException{
        if (name != null && !name.equals("")){
            this.name = name;
        } else {
            throw new ZooException("Empty Product Name");
        }
    }
    
    public void setManufacturer(Manufacturer manufacturer) throws ZooException{
        if (manufacturer == null){
          throw new ZooException("Empty Product Manufacturer");  
        } else {
            this.manufacturer = manufacturer;
        }
    }
    
    public void setProductType(ProductType type) throws ZooException{
        if(type == null){
            throw new ZooException("Empty Product Type");
        } else {
            this.type = type;
        }
    }

    public void setDescription(int description) throws ZooException{
        // The bounds are written as 0 and 2 rather than the constants, so adding a unit needs this
        // check changed as well as the switch below.
        if (description < 0 || description > 2){
            throw new ZooException("Invalid Product Description");
        } else {
            this.description = description;
        }
    }
    
    public String getName(){
        return name;
    }
    
    public Manufacturer getManufacturer(){
        return manufacturer;
    }
    
    public ProductType getProductType(){
        return type;
    }
    
    public int getDescription(){
        return description;
    }
    
    public String getDescriptionAsString(){
        String strDescription = "";
        switch(description){
            case PACK:
                strDescription = "Pack";
                break;
                
             case KILOGRAM:
                 strDescription = "Kilogram";
                 break;
                 
            case LITRE:
                 strDescription = "Litre";
                 break;
                 
            // Reached only if description falls outside 0–2, e.g. through the package-private
            // field or deserialised data; it shows as an empty unit.
            default:
                strDescription = "";
            
        }
        return strDescription;
    }
    
    public boolean matches(ProductSpec other){
        // Names are compared with equals. Manufacturer does not override equals and type is
        // compared with ==, so both match only when the same object is shared: two specs built
        // with separate Manufacturer objects of the same name do not match. other must not be
        // null.
        return (name.equals(other.name) && 
            description == other.description &&
            manufacturer.equals(other.manufacturer) &&
            type == other.type);
    }
    
    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("Product Name:\t");
        buffer.append(name);
        buffer.append("\nManufacturer:\t");
        buffer.append(manufacturer.toString());
        buffer.append("\nProduct type:\t");
        buffer.append(type.toString());
        buffer.append("\nDescription:\t");
        buffer.append(getDescriptionAsString());
        buffer.append("\n");
        
        return buffer.toString();
    }
}

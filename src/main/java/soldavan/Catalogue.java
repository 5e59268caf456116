/*
 * Catalogue specialises Repository to hold Product objects, wrapping the inherited addItem and
 * insertItem with Product construction. Overloads without an id assign the smallest positive id
 * not yet in use, found by scanning the current items. The other overloads take the caller's id as
 * given. Every stored item is cast to Product when scanned, so the list must hold only products.
 */
package soldavan;

import java.util.Iterator;
import java.util.Vector;

public class Catalogue extends Repository{
    public void addProduct(int quantity, double price, double vipPrice,ProductSpec spec)throws ZooException{
        int id = getAvailableId();
        addItem(new Product(id,quantity,price,vipPrice,spec));
    }
    
    public void addProduct(int id, int quantity, double price, double vipPrice,ProductSpec spec)throws ZooException{
        addItem(new Product(id,quantity,price,vipPrice,spec));
    }
    
    public void insertProduct(int dest, int quantity, double price, double vipPrice, ProductSpec spec)throws ZooException{
        int id = getAvailableId();
        insertItem(dest,new Product(id,quantity,price,vipPrice,spec));
    }
    
    public void insertProduct(int dest, int id, int quantity, double price, double vipPrice, ProductSpec spec)throws ZooException{
        insertItem(dest,new Product(id,quantity,price,vipPrice,spec));
    }
    
    public Vector<String> getListProductNames(){
        Vector<String> lstProductNames = new Vector<String>();
        // Names are collected in list order, one per stored product, so duplicates are kept.
        Iterator iter = items.iterator();
        while (iter.hasNext()){
            lstProductNames.add(((Product)iter.next()).getProductName());
        }
        return lstProductNames;
    }
    
    /**
     * Tries ids 1, 2, 3 in turn and rescans the whole list for each. With ids {1, 2, 5} it rejects
     * 1 and 2 and returns 3; an empty list yields 1.
     */
    private int getAvailableId(){
        int existing_id = 0,id = 0;
        Iterator iter = null;
        
        while ( existing_id == id){
            ++id;
            
            iter = items.iterator();

            while (iter.hasNext()){
                existing_id = ((Product)iter.next()).getId();

                if (existing_id == id){
                    break;
                }
            }
        } 
        return id;
    }
}

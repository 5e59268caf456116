/*
 * Models a catalogue product: id, stock quantity, regular and VIP price, a ProductSpec and a list
 * of dated reviews. The constructor runs each validating setter in turn, so the first invalid
 * value throws a ZooException and no object is returned. Reviews are stamped with the current time
 * when added. They can be read back whole or filtered by user name or exact date, and toString
 * joins the description and the review list for printing.
 */
package soldavan;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class Product implements Serializable{

    private int id;
    private int quantity;
    private double price;
    private double vipPrice;
    private ProductSpec spec;
    private LinkedList<Review> reviews;
    
    public Product(int id,int quantity, double price, double vipPrice,ProductSpec s)throws ZooException{
        setId(id);
        setQuantity(quantity);
        setPrice(price);
        setVipPrice(vipPrice);
        setProductSpec(s);
        reviews = new LinkedList<Review>();
    }
    
    /**
     * -1 is accepted but leaves the field unchanged, so new Product(-1, ...) keeps the default id
     * 0; anything below -1 throws.
     */
    public void setId(int id)throws ZooException{
        if (id < -1){
            throw new ZooException("Invalid Product Id");
        } else if (id != -1){
            this.id = id;
        } 
    }
    
    public void setQuantity(int quantity)throws ZooException{
        if (quantity < 0){
            throw new ZooException("Invalid Product Quantity");
        } else {
            this.quantity = quantity;
        }
    }
    
    public void setPrice(double price)throws ZooException{
        if (price < 0){
            throw new ZooException("Invalid Product Price");
        } else {
            this.price = price;
        } 
    }
    
    public void setVipPrice(double vipPrice)throws ZooException{
        if (vipPrice < 0){
            throw new ZooException("Invalid Product Vip Price");
        } else {
            this.vipPrice = vipPrice;
        } 
    }
    
    public void setProductSpec(ProductSpec spec)throws ZooException{
        if (spec == null){
            throw new ZooException("Empty Product Specification");
        } else {
            this.spec = spec;
        }
    }
    
    public int getId(){
        return id;
    }
    
    public int getQuantity(){
        return quantity;
    }
    
    public double getPrice(){
        return price;
    }
    
    public double getVipPrice(){
        return vipPrice;
    }
    
    public ProductSpec getSpec(){
        return this.spec;
    }
    
    public String getProductName(){
        return spec.getName();
    }
    
      public String getProductDescription(){
        // spec.toString ends with a newline, so Quantity starts its own line; prices use Java's
        // default double formatting, e.g. 0.5.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("Product Id:\t");
        buffer.append(id);
        buffer.append("\n" + spec.toString());
        buffer.append("Quantity:\t");
        buffer.append(quantity);
        buffer.append("\nPrice:\t");
        buffer.append(price);
        buffer.append("\nVip price:\t");
        buffer.append(vipPrice);
        
        return buffer.toString();
    }
    
    public String getProductReviews(){
        return reviews.toString();
    }
    
    public void addReview(String username,String content)throws ZooException{
        // Each review is stamped with the time of this call, to the millisecond.
        reviews.add(new Review(username,content,new Date()));
    }
    
    public Review removeReview(int index)throws ZooException{
        // LinkedList.remove throws for an index outside 0..size-1; that is rewrapped as a
        // ZooException keeping the original cause.
        try{
            return reviews.remove(index);
        } catch(IndexOutOfBoundsException ex){
            throw new ZooException(ex, "Error while removing review: Index " + index + " is out of bounds. There are "+
                                            reviews.size() +" available users");
        }
        
    }
    
    public LinkedList<Review> getReviews(){
        // A shallow copy: changes to the returned list do not affect this product, but the Review
        // objects themselves are shared.
        return (LinkedList<Review>)reviews.clone();
    }
    
    public LinkedList<Review> getReviews(String username){
        LinkedList<Review> result = new LinkedList<Review>();
        Iterator iter = reviews.iterator();
        
        while (iter.hasNext()){
            Review rev = (Review)iter.next();
            
            // Matching is exact and case-sensitive; an empty result means no review carries that
            // name.
            if(rev.getName().equals(username)){
                result.add(rev);
            }
        }
        
        return result;
    }
    
    public LinkedList<Review> getReviews(Date date){
        LinkedList<Review> result = new LinkedList<Review>();
        Iterator iter = reviews.iterator();
        
        while (iter.hasNext()){
            Review rev = (Review)iter.next();
            
            // Date.equals compares milliseconds, so only a Date equal to the stamp set in
            // addReview matches; a date for the same day at another time does not.
            if(rev.getDate().equals(date)){
                result.add(rev);
            }
        }
        
        return result;
    }
    
    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("============\n");
        buffer.append(getProductDescription());
        buffer.append("\nReviews:\n");
        buffer.append(getProductReviews());
        buffer.append("\n============\n");
        
        return buffer.toString();
    }
    
}

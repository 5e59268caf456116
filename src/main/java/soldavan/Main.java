/*
 * Builds two sample products and attaches two reviews to the first. It saves a catalogue holding
 * both to a file named products in the working directory, reloads that file into a second
 * catalogue and prints it. Any ZooException along the way goes to logError.
 */
package soldavan;

import javax.swing.JOptionPane;

public class Main {

  
    public static void main(String[] args) {
       
        try {
            ProductSpec s1 = new ProductSpec("Whiskas", new Manufacturer("Pedigree Pet Foods"), new ProductType("Cat food"), ProductSpec.PACK);
            Product p1 = new Product(0, 5, 0.5, 0.4, s1);
            ProductSpec s2 = new ProductSpec("Doggyfood", new Manufacturer("Teddy Ltd"), new ProductType("Dog food"), ProductSpec.KILOGRAM);
             Product p2 = new Product(0, 5, 0.5, 0.4, s2);
             
             p1.addReview("My cat loves it!!! :)", "Teddy");
             p1.addReview("Alabala", "Az");
             
             Catalogue cat1 = new Catalogue();
             // Both products were built with id 0 and go in through addItem, so neither gets a
             // fresh id.
             cat1.addItem(p1);
             cat1.addItem(p2);
             cat1.saveDataBase("products");
             
             Catalogue cat2 = new Catalogue();
             cat2.openDataBase("products");
             
             System.out.println(cat2.toString());
        }
       catch(ZooException ex) {
           logError(ex);
       }
       
    }
    
    /**
     * Prints the stack trace to the console, then shows the message in a modal Swing dialog, which
     * needs a graphical environment.
     */
    public static void logError(Exception ex) {
        ex.printStackTrace();
        System.out.println();
        JOptionPane.showMessageDialog(null, ex.getMessage(), "Zoo Exception", JOptionPane.WARNING_MESSAGE);
    }
}

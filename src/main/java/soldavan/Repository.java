/*
 * Keeps an ordered in-memory list of Serializable items and persists it with Java object
 * serialization, one writeObject per item. Reading loops on readObject until end of file, so a
 * file saved here is read back in the same order. The open streams live in fields between the
 * private open and close helpers, so one instance handles a single load or save at a time.
 * Subclasses add typed factories on top of addItem and insertItem.
 */
package soldavan;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class Repository {
 
    /**
     * Set by every constructor and replaced, never nulled, by renewList; all other methods assume
     * it exists.
     */
    protected LinkedList<Serializable> items;

    private ObjectInputStream input;
    private ObjectOutputStream output;

    public LinkedList<Serializable> getItems(){
        // Returns the live list, not a copy, so callers can change it directly.
        return items;
    }
    
    public Serializable getItem(int index) throws ZooException{
        try{
            return items.get(index);
        } catch(IndexOutOfBoundsException ex){
            throw new ZooException(ex, "Error while getting item: Index " + index + " is out of bounds. There are "+
                                        size() +" available products");
        } catch(Exception ex){
            throw new ZooException(ex, "Error while getting item at index " + index);
        }
    }

    public void addItem(Serializable item){
        if (item == null){
            // Null items are dropped silently, so nothing added here is null.
            return;
        } else {
            items.add(item);
        }
    }
    
    public void insertItem(int dest, Serializable item) throws ZooException{
        if (item == null){
            return;
        } else {
            try{
                // dest may range from 0 to size(); a dest equal to size() appends.
                items.add(dest,item);
            }catch(IndexOutOfBoundsException ex){
                 throw new ZooException(ex, "Error while inserting item: Index " + dest + " is out of bounds. There are "+
                                        size() +" available items");
            }   
        }
    }

    public boolean removeItem(int index) throws ZooException{
        try{
            // Returns true when the removed element was non-null.
            return items.remove(index) != null;
        }catch(IndexOutOfBoundsException ex){
            throw new ZooException(ex, "Error while removing item: Index " + index + " is out of bounds. There are "+
                                        size() +" available items");
        }
    }

    public void openDataBase(String file) throws ZooException{
        // Clears the list before reading; if the read fails, the list keeps whatever was read
        // before the failure.
        renewList();
        addDataBase(file);
    }

    /**
     * Appends the file's objects to the current list instead of replacing it.
     */
    public void addDataBase(String file) throws ZooException{
        openFileForInput(file);
        try{
            while(true){
                // A file holding zero objects hits EOFException at once and adds nothing.
                items.add((Serializable)input.readObject());
            }

        } catch(EOFException ex){
            // end of file reached, all objects have been read
        } catch(Exception ex){
            throw new ZooException(ex, "Error while reading from file '" + file + "'");
        } finally{
            closeFileForInput();
        }

    }

    public void saveDataBase(String file) throws ZooException{
        try{
            // FileOutputStream truncates an existing file, so afterwards the file holds exactly
            // the current items.
            openFileForOutput(file);

            Iterator iter = items.iterator();

            while(iter.hasNext()){
                output.writeObject(iter.next());
            }
        } catch(Exception ex){
            throw new ZooException(ex, "Error while saving repository to file '" + file + "'");
        } finally{
            // Runs in finally so the stream is flushed and released even when a write fails.
            closeFileForOutput();
        }
    }

    public void clearRepository(){
        renewList();
    }
    
    @Override
    public String toString(){
        if(items.isEmpty()){
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        Iterator iter = items.iterator();
        int number = 0;
        
        while(iter.hasNext()){
            // Numbering starts at 1; each item is appended through its own toString.
            buffer.append("\nItem No: "+(++number)+":\n");
            buffer.append(iter.next());
        }
           
        return buffer.toString();
    }
    
    public int size(){
        return items.size();
    }
    
    protected Repository(){
        renewList();
    }

    protected Repository(Repository repo) throws ZooException{
        // Shallow copy: the list is new, but its items are shared with repo.
        items = (LinkedList<Serializable>)repo.getItems().clone();
    }
    
    private void openFileForInput(String file) throws ZooException{
        try{
            FileInputStream stream = new FileInputStream(file);
            try{
                input = new ObjectInputStream(stream);
            } catch(Exception ex){
                // A file too short or not written by saveDataBase has no stream header.
                stream.close();
                throw ex;
            }
        } catch(Exception ex){
            throw new ZooException(ex, "Error while opening file '" + file + "' for input");
        }
    }

    private void openFileForOutput(String file) throws ZooException{
        try{
            output = new ObjectOutputStream(new FileOutputStream(file));
        } catch(Exception ex){
            throw new ZooException(ex, "Error while opening file '" + file + "' for output");
        }
    }

    private void closeFileForInput() throws ZooException{
        try{
            if(input != null){
                input.close();
            }
        } catch(Exception ex){
            throw new ZooException(ex, "Error while closing file for input");
        }
    }

    private void closeFileForOutput() throws ZooException{
        try{
            if(output != null){
                // Flushing before close pushes any buffered object data to the file.
                output.flush();
                output.close();
            }
        } catch(Exception ex){
            throw new ZooException(ex, "Error while closing file for output");
        }
    }
    
    private void renewList(){
        items = new LinkedList<Serializable>();
    }
}

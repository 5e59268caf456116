package soldavan;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ObjectProperty;

/**
 * Class with the GUI and
 * functionality of the main frame.
 * 
 */
public class SoldaVan extends JFrame {

    // Catalogue for the products.
    private Catalogue catalogue;
    
    // Manager for the users.
    private UserManager usermanager;
    
    // Current user's username, or null if no user logged in.
    private String username;
    
    // Current user's type, or -1 if no user logged in.
    private int usertype;
    
    // The administrator's area.
    private JFrame adminFrame;
    
    // Paths to databases
    private final String fileUsers    = "users";
    private final String fileProducts = "products";
    
    /**
     * Constructor.
     */
    public SoldaVan() {
        // Components must exist before anything below touches them. updateUserType and the list
        // setup would otherwise fail on null fields.
        initComponents();
        this.setTitle("Zoo Market");
        this.setResizable(false);
        
        usermanager = new UserManager();
        catalogue = new Catalogue();
        // A single admin frame is created once and reused on every press of the admin button.
        adminFrame = new AdminArea();
        adminFrame.setTitle("Admin Area");
        // Hiding instead of disposing lets btnAdminAreaActionPerformed show the same instance
        // again. Exiting here would close the whole program.
        adminFrame.setDefaultCloseOperation(HIDE_ON_CLOSE);
        adminFrame.setResizable(false);
        
        // This runs before the selection listener is attached, so filling the list at startup
        // never calls printSelectedProduct.
        reloadDatabases();

        // Set listener for the products list.
        lstProducts.getSelectionModel().addListSelectionListener(new ListProductsListener());
        // With single selection, the lead selection index is the one selected row. It is used as a
        // position in the catalogue.
        lstProducts.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Start logged out: review entry and the admin button are disabled until a login succeeds.
        updateUserType(-1);
    }
    
    /**
     * This method is called from within the constructor to initialize
     * the form.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        txtUsername = new JTextField();
        txtPassword = new JPasswordField();
        btnLogIn = new JButton();
        btnRegister = new JButton();
        jScrollPane1 = new JScrollPane();
        lstProducts = new JList<>();
        jScrollPane2 = new JScrollPane();
        txtProductDesc = new JTextArea();
        jScrollPane3 = new JScrollPane();
        txtProductReviews = new JTextArea();
        jScrollPane4 = new JScrollPane();
        txtNewReview = new JTextArea();
        btnAddReview = new JButton();
        lblUsername = new JLabel();
        lblPassword = new JLabel();
        btnAdminArea = new JButton();
        btnRefreshProducts = new JButton();

        // Closing the main frame ends the program, including an open admin area.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        // Each binding copies the source component into the target's nextFocusableComponent, so
        // focus moves from txtUsername to txtPassword. The chain below runs username, password,
        // log in, register, edit database, refresh and back to username. Adding or removing a
        // component means relinking its neighbours.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, txtPassword, ObjectProperty.create(), txtUsername, BeanProperty.create("nextFocusableComponent"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, btnLogIn, ObjectProperty.create(), txtPassword, BeanProperty.create("nextFocusableComponent"));
        bindingGroup.addBinding(binding);

        btnLogIn.setText("Log in");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, btnRegister, ObjectProperty.create(), btnLogIn, BeanProperty.create("nextFocusableComponent"));
        bindingGroup.addBinding(binding);

        btnLogIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLogInActionPerformed(evt);
            }
        });

        btnRegister.setText("Register");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, btnAdminArea, ObjectProperty.create(), btnRegister, BeanProperty.create("nextFocusableComponent"));
        bindingGroup.addBinding(binding);

        btnRegister.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRegisterActionPerformed(evt);
            }
        });

        jScrollPane1.setViewportView(lstProducts);

        txtProductDesc.setColumns(20);
        txtProductDesc.setRows(5);
        jScrollPane2.setViewportView(txtProductDesc);

        txtProductReviews.setColumns(20);
        txtProductReviews.setRows(5);
        jScrollPane3.setViewportView(txtProductReviews);

        txtNewReview.setColumns(20);
        txtNewReview.setRows(5);
        jScrollPane4.setViewportView(txtNewReview);

        btnAddReview.setText("Add review");
        btnAddReview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddReviewActionPerformed(evt);
            }
        });

        lblUsername.setText("Username:");

        lblPassword.setText("Password:");

        btnAdminArea.setText("Edit database");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, btnRefreshProducts, ObjectProperty.create(), btnAdminArea, BeanProperty.create("nextFocusableComponent"));
        bindingGroup.addBinding(binding);

        btnAdminArea.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAdminAreaActionPerformed(evt);
            }
        });

        btnRefreshProducts.setText("Refresh");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, txtUsername, ObjectProperty.create(), btnRefreshProducts, BeanProperty.create("nextFocusableComponent"));
        bindingGroup.addBinding(binding);

        btnRefreshProducts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRefreshProductsActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 236, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnAdminArea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(btnRefreshProducts)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 22, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtUsername, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblUsername))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 91, Short.MAX_VALUE)
                                .addComponent(btnLogIn)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnRegister))
                            .addComponent(lblPassword)))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 422, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnAddReview, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(btnRegister)
                            .addComponent(btnLogIn)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(btnAdminArea)
                            .addComponent(btnRefreshProducts)))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblUsername)
                            .addComponent(lblPassword))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtUsername, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(31, 31, 31)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(btnAddReview)
                            .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The focus bindings above take effect only here. Any binding added after this call stays
        // inactive.
        bindingGroup.bind();

        pack();
    }

    /**
     * Triggered when the register button is pressed.
     */
    private void btnRegisterActionPerformed(ActionEvent evt) {
        String strUsername = txtUsername.getText();
        // getPassword returns a char array, which is turned into a String for the user manager.
        String strPassword = new String(txtPassword.getPassword());
        
        // Make sure that both fields are filled in.
        if(strUsername.isEmpty() || strPassword.isEmpty())
            return;
        
        // Make sure that the inserted user name is valid and make the user.
        User user = usermanager.getUserByName(strUsername);
        // User names must be unique. An existing name stops registration before anything is added.
        if (user != null) {
            showError("Username '" + strUsername + "' already exists.",
                      "Error user register");
            return;
        }

        // Add new regular user and save users database.
        try {
            // New accounts are regular, which never enables the admin button (only ADMIN does).
            usermanager.addUser(strUsername, strPassword, User.REGULAR);
        } catch (ZooException ex) {
            logError(ex, "User was not added", "Error user register");
            return;
        }
        try {
            // If saving fails, the user stays in memory but is not logged in.
            usermanager.saveDataBase(fileUsers);
        } catch (ZooException ex) {
            logError(ex, "Users database was not saved", "Error user register");
            return;
        }

        // Logging in goes through the normal check against the manager, so the new account is
        // verified the same way as any other.
        login(strUsername, strPassword);
    }

    /**
     * Triggered when the log in button is pressed.
     */
    private void btnLogInActionPerformed(ActionEvent evt) {
        // A null username is the logged-out state, and this one button toggles between logging in
        // and logging out.
        if(username == null) {
            // There was no previous user logged in.
            String strUsername = txtUsername.getText();
            String strPassword = new String(txtPassword.getPassword());

            // Make sure that both fields are filled in.
            if(strUsername.isEmpty() || strPassword.isEmpty())
                return;

            // Login
            login(strUsername, strPassword);

        } else {
            // There was a user logged in.
            username = null;
            // Going back to -1 disables review entry and the admin button.
            updateUserType(-1);
            
            // Change the text of the button.
            btnLogIn.setText("Log in");
        }

        
    }

    /**
     * Triggered when the add review button is pressed.
     */
    private void btnAddReviewActionPerformed(ActionEvent evt) {
        // A value of -1 means nothing is selected. Otherwise the row number is used directly as
        // the catalogue position, so the list must have been filled from this same catalogue.
        int index = lstProducts.getSelectionModel().getLeadSelectionIndex();
        if(index < 0)
            return;
        
        // Add review and save products database.
        try {
            Product prod = (Product)catalogue.getItem(index);
            // The button is enabled only while a user is logged in, so username is set whenever
            // this runs.
            prod.addReview(txtNewReview.getText(), username);
            // The text is cleared and the view redrawn only after addReview succeeds. On failure
            // the typed review stays in the box.
            txtNewReview.setText("");
            printSelectedProduct();
        } catch (ZooException ex) {
            logError(ex, "Review was not added", "Error review insert");
            return;
        }
        try {
            // The file is saved only after the review was added. If saving fails, the review stays
            // in memory but not on disk.
            catalogue.saveDataBase(fileProducts);
        } catch (ZooException ex) {
            logError(ex, "Products database was not saved", "Error review insert");
            return;
        }
        
    }

    /**
     * Triggered when the administrator area button is pressed.
     */
    private void btnAdminAreaActionPerformed(ActionEvent evt) {
        adminFrame.setVisible(true);
    }

    /**
     * Triggered when the refresh button is pressed.
     */
    private void btnRefreshProductsActionPerformed(ActionEvent evt) {
        reloadDatabases();
    }

    /**
     * @param args the command line arguments.
     */
    public static void main(String args[]) {        
        // Make the frame.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The frame is built and shown on the Swing event dispatch thread.
                new SoldaVan().setVisible(true);
            }
        });
    }
    
    private JButton btnAddReview;
    private JButton btnAdminArea;
    private JButton btnLogIn;
    private JButton btnRefreshProducts;
    private JButton btnRegister;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JLabel lblPassword;
    private JLabel lblUsername;
    private JList lstProducts;
    private JTextArea txtNewReview;
    private JPasswordField txtPassword;
    private JTextArea txtProductDesc;
    private JTextArea txtProductReviews;
    private JTextField txtUsername;
    private BindingGroup bindingGroup;

    
    /**
     * Inner class that gets the lead selection index
     * of the products list and prints the data of one
     * product.
     */
    class ListProductsListener implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent e) {
            printSelectedProduct();
        }
    }

    /**
     * Try to login the user with the given username
     * and password.
     * @param strUsername the String username
     * @param strPassword the String password
     */
    private void login(String strUsername, String strPassword) {
        // A null result means the name and password pair did not match.
        User user = usermanager.getUser(strUsername, strPassword);
        if(user == null) {
            showError("Username '" + strUsername + "' and password '" +
                      strPassword + "' don't exist.", "Error log in");
            return;
        }

        // User found and validated.
        username = user.getUsername();
        updateUserType(user.getType());
        // Change the text of the button.
        btnLogIn.setText("Log out " + username);
        // The fields are cleared only on success, so a failed attempt keeps the input for
        // correction.
        txtUsername.setText("");
        txtPassword.setText("");
    }
    
    /**
     * Opens the databases.
     */
    private void reloadDatabases() {
        // Open databases.
        try {
            // Users are opened first. If the products file then fails, the users are already
            // reloaded while the product list stays unchanged.
            usermanager.openDataBase(fileUsers);
            catalogue.openDataBase(fileProducts);
        } catch (Exception ex) {
            // The product list keeps its old contents.
            logError(ex, "Databases were not opened", "Error database open");
            return;
        }

        // Update list of products.
        lstProducts.setListData(catalogue.getListProductNames());
    }
    
    /**
     * Update the user type.
     * @param usertype the int user type
     */
    private void updateUserType(int usertype) {
        this.usertype = usertype;
        // Any type other than -1 counts as logged in.
        boolean enabled = (usertype != -1);
        
        // Enable/disable the right components.
        txtNewReview.setEditable(enabled);
        btnAddReview.setEnabled(enabled);
        // Only ADMIN enables the admin area. REGULAR and VIP leave it disabled.
        btnAdminArea.setEnabled(usertype == User.ADMIN);
    }
    
    /**
     * Gets the lead selection index of the
     * products list and prints the data
     * of one product.
     */
    private void printSelectedProduct() {
        // The index is -1 when the selection is cleared.
        int index = lstProducts.getLeadSelectionIndex();
        
        try {
            Product prod = (Product)catalogue.getItem(index);
            txtProductDesc.setText(prod.getProductDescription());
            txtProductReviews.setText(prod.getProductReviews());
        } catch (ZooException ex) {
            // If getItem throws, both text areas keep showing the previous product.
            return;
        }
    }
    
    
    /**
     * Log an exception and show an error message.
     * @param ex     the exception
     * @param reason the reason of the exception
     * @param title  the title of the error message
     */
    static void logError(Exception ex, String reason, String title) {
        // The error is written to standard output as well as shown in a dialog.
        System.out.println(reason +
                ".   Reason: " + ex.getMessage());
        
        // A null parent shows the dialog on its own rather than attached to this frame. It blocks
        // until the user closes it.
        JOptionPane.showMessageDialog(null, reason +
                "\nReason: " + ex.getMessage(),
                title, JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Show an error message.
     * @param reason the reason of the exception
     * @param title  the title of the error message
     */
    static void showError(String reason, String title) {
        JOptionPane.showMessageDialog(null, reason, title,
                JOptionPane.WARNING_MESSAGE);
    }
}

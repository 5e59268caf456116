package soldavan;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Class with the GUI and
 * functionality of the administrator's area,
 * which edits the products and users databases.
 */
public class AdminArea extends JFrame {

    // Catalogue for the products.
    private Catalogue catalogue;

    // Manager for the users.
    private UserManager usermanager;

    // Paths to databases, the same files that the main frame reads.
    private final String fileUsers    = "users";
    private final String fileProducts = "products";

    /**
     * Constructor.
     */
    public AdminArea() {
        initComponents();

        usermanager = new UserManager();
        catalogue = new Catalogue();
    }

    /**
     * This method is called from within the constructor to initialize
     * the form.
     */
    private void initComponents() {

        lstProducts = new JList<>();
        txtName = new JTextField();
        txtManufacturer = new JTextField();
        txtProductType = new JTextField();
        // The position of each unit in the list is its code in ProductSpec.
        cmbUnit = new JComboBox<>(new String[] {"Pack", "Kilogram", "Litre"});
        txtQuantity = new JTextField();
        txtPrice = new JTextField();
        txtVipPrice = new JTextField();
        btnAddProduct = new JButton("Add product");
        btnRemoveProduct = new JButton("Remove product");
        lstUsers = new JList<>();
        txtUsername = new JTextField();
        txtPassword = new JTextField();
        // The position of each type in the list is its code in User.
        cmbUserType = new JComboBox<>(new String[] {"Regular", "Vip", "Admin"});
        btnAddUser = new JButton("Add user");
        btnRemoveUser = new JButton("Remove user");

        btnAddProduct.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddProductActionPerformed(evt);
            }
        });

        btnRemoveProduct.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoveProductActionPerformed(evt);
            }
        });

        btnAddUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddUserActionPerformed(evt);
            }
        });

        btnRemoveUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoveUserActionPerformed(evt);
            }
        });

        // Products on the left, users on the right: each a list above its fields and buttons.
        JPanel pnlProductFields = new JPanel(new GridLayout(0, 2));
        pnlProductFields.add(new JLabel("Name:"));
        pnlProductFields.add(txtName);
        pnlProductFields.add(new JLabel("Manufacturer:"));
        pnlProductFields.add(txtManufacturer);
        pnlProductFields.add(new JLabel("Product type:"));
        pnlProductFields.add(txtProductType);
        pnlProductFields.add(new JLabel("Unit:"));
        pnlProductFields.add(cmbUnit);
        pnlProductFields.add(new JLabel("Quantity:"));
        pnlProductFields.add(txtQuantity);
        pnlProductFields.add(new JLabel("Price:"));
        pnlProductFields.add(txtPrice);
        pnlProductFields.add(new JLabel("Vip price:"));
        pnlProductFields.add(txtVipPrice);
        pnlProductFields.add(btnAddProduct);
        pnlProductFields.add(btnRemoveProduct);

        JPanel pnlUserFields = new JPanel(new GridLayout(0, 2));
        pnlUserFields.add(new JLabel("Username:"));
        pnlUserFields.add(txtUsername);
        pnlUserFields.add(new JLabel("Password:"));
        pnlUserFields.add(txtPassword);
        pnlUserFields.add(new JLabel("Type:"));
        pnlUserFields.add(cmbUserType);
        pnlUserFields.add(btnAddUser);
        pnlUserFields.add(btnRemoveUser);

        JPanel pnlProducts = new JPanel(new BorderLayout());
        pnlProducts.add(new JScrollPane(lstProducts), BorderLayout.CENTER);
        pnlProducts.add(pnlProductFields, BorderLayout.SOUTH);

        JPanel pnlUsers = new JPanel(new BorderLayout());
        pnlUsers.add(new JScrollPane(lstUsers), BorderLayout.CENTER);
        pnlUsers.add(pnlUserFields, BorderLayout.SOUTH);

        getContentPane().setLayout(new GridLayout(1, 2, 12, 0));
        getContentPane().add(pnlProducts);
        getContentPane().add(pnlUsers);

        pack();
    }

    /**
     * Rereads both databases each time the frame is shown, so that what
     * the main frame saved since is kept when this frame saves.
     */
    @Override
    public void setVisible(boolean visible) {
        if(visible)
            reloadDatabases();
        super.setVisible(visible);
    }

    /**
     * Triggered when the add product button is pressed.
     */
    private void btnAddProductActionPerformed(ActionEvent evt) {
        // The product gets the smallest free id. Any bad field throws before it is added.
        try {
            ProductSpec spec = new ProductSpec(txtName.getText(),
                    new Manufacturer(txtManufacturer.getText()),
                    new ProductType(txtProductType.getText()),
                    cmbUnit.getSelectedIndex());
            catalogue.addProduct(Integer.parseInt(txtQuantity.getText()),
                    Double.parseDouble(txtPrice.getText()),
                    Double.parseDouble(txtVipPrice.getText()), spec);
        } catch (ZooException | NumberFormatException ex) {
            SoldaVan.logError(ex, "Product was not added", "Error product insert");
            return;
        }
        saveDatabase(catalogue, fileProducts);
    }

    /**
     * Triggered when the remove product button is pressed.
     */
    private void btnRemoveProductActionPerformed(ActionEvent evt) {
        removeSelected(lstProducts, catalogue, fileProducts);
    }

    /**
     * Triggered when the add user button is pressed.
     */
    private void btnAddUserActionPerformed(ActionEvent evt) {
        String strUsername = txtUsername.getText();

        // User names must be unique, as in the main frame's register.
        if (usermanager.getUserByName(strUsername) != null) {
            SoldaVan.showError("Username '" + strUsername + "' already exists.",
                      "Error user insert");
            return;
        }

        try {
            usermanager.addUser(strUsername, txtPassword.getText(),
                                cmbUserType.getSelectedIndex());
        } catch (ZooException ex) {
            SoldaVan.logError(ex, "User was not added", "Error user insert");
            return;
        }
        saveDatabase(usermanager, fileUsers);
    }

    /**
     * Triggered when the remove user button is pressed.
     */
    private void btnRemoveUserActionPerformed(ActionEvent evt) {
        removeSelected(lstUsers, usermanager, fileUsers);
    }

    private JList<String> lstProducts;
    private JTextField txtName;
    private JTextField txtManufacturer;
    private JTextField txtProductType;
    private JComboBox<String> cmbUnit;
    private JTextField txtQuantity;
    private JTextField txtPrice;
    private JTextField txtVipPrice;
    private JButton btnAddProduct;
    private JButton btnRemoveProduct;
    private JList<String> lstUsers;
    private JTextField txtUsername;
    private JTextField txtPassword;
    private JComboBox<String> cmbUserType;
    private JButton btnAddUser;
    private JButton btnRemoveUser;

    /**
     * Opens the databases, each on its own: a missing or unreadable
     * file leaves its list empty, with a message.
     */
    private void reloadDatabases() {
        try {
            usermanager.openDataBase(fileUsers);
        } catch (ZooException ex) {
            // openDataBase empties the list before reading.
            SoldaVan.logError(ex, "Database '" + fileUsers + "' was not opened", "Error database open");
        }
        try {
            catalogue.openDataBase(fileProducts);
        } catch (ZooException ex) {
            SoldaVan.logError(ex, "Database '" + fileProducts + "' was not opened", "Error database open");
        }
        updateLists();
    }

    /**
     * Removes the item selected in a list from its database and saves it.
     * @param list       the list filled from the repository
     * @param repository the Catalogue or UserManager
     * @param file       the path of its database
     */
    private void removeSelected(JList<String> list, Repository repository, String file) {
        // The row number is the position in the repository, as the list is filled from it.
        int index = list.getSelectedIndex();
        if(index < 0)
            return;

        try {
            repository.removeItem(index);
        } catch (ZooException ex) {
            SoldaVan.logError(ex, "Item was not removed", "Error database remove");
            return;
        }
        saveDatabase(repository, file);
    }

    /**
     * Saves one database and shows the changes in the lists.
     * @param repository the Catalogue or UserManager
     * @param file       the path of its database
     */
    private void saveDatabase(Repository repository, String file) {
        try {
            repository.saveDataBase(file);
        } catch (ZooException ex) {
            SoldaVan.logError(ex, "Database '" + file + "' was not saved", "Error database save");
        }
        updateLists();
    }

    /**
     * Fills the lists with the product names and the user names.
     */
    private void updateLists() {
        lstProducts.setListData(catalogue.getListProductNames());

        Vector<String> userNames = new Vector<String>();
        for (Serializable item : usermanager.getItems()) {
            userNames.add(((User)item).getUsername());
        }
        lstUsers.setListData(userNames);
    }
}

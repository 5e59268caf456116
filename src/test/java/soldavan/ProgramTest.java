/*
 * Runs the console demo `Main.main` and the SoldaVan window the way a user would, setting text and
 * clicking buttons on the window's private components, which are read by reflection. Results are
 * checked by opening the `products` and `users` files with fresh Catalogue and UserManager
 * objects, so each assertion sees what was saved rather than memory. Both files are deleted before
 * every test and all frames are disposed after it, so no test depends on another. `doClick` runs
 * the listeners before returning, so results can be checked on the next line.
 */
package soldavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The two programs as a user runs them: the console demo, and the window driven through its own
 * components. Runs under a display (xvfb-run) in a working directory under target/.
 */
public class ProgramTest {

    /**
     * `delete` just returns false when a file is absent, so a first run needs no files.
     */
    @Before
    public void removeDataFiles() {
        new File("products").delete();
        new File("users").delete();
    }

    @After
    public void closeWindows() {
        // Also disposes any AdminArea frame a test opened, not only the main window.
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
    }

    /**
     * `getDeclaredField` searches only the runtime class itself, not its superclasses, so the name
     * must be a field declared in SoldaVan or AdminArea exactly as spelled. `setAccessible` lets
     * the test read private fields.
     */
    private static Object component(Object window, String name) throws Exception {
        Field field = window.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(window);
    }

    private static AbstractButton button(Object window, String name) throws Exception {
        return (AbstractButton)component(window, name);
    }

    private static JList<?> list(Object window, String name) throws Exception {
        return (JList<?>)component(window, name);
    }

    private static JTextComponent text(Object window, String name) throws Exception {
        return (JTextComponent)component(window, name);
    }

    /**
     * The same button logs in and logs out, so calling this while someone is logged in would log
     * them out instead.
     */
    private static void logIn(SoldaVan window, String username, String password) throws Exception {
        text(window, "txtUsername").setText(username);
        text(window, "txtPassword").setText(password);
        button(window, "btnLogIn").doClick();
    }

    /** The demo's products and a stored user bob, then the window started on those files. */
    private static SoldaVan startWithUser() throws Exception {
        // The demo writes the products file first. The users file is then replaced with bob alone,
        // and the window is built last, so it starts on both files.
        Main.main(new String[0]);
        UserManager users = new UserManager();
        users.addUser("bob", "pw", User.REGULAR);
        users.saveDataBase("users");
        return new SoldaVan();
    }

    private static Catalogue savedProducts() throws Exception {
        Catalogue catalogue = new Catalogue();
        catalogue.openDataBase("products");
        return catalogue;
    }

    private static UserManager savedUsers() throws Exception {
        UserManager users = new UserManager();
        users.openDataBase("users");
        return users;
    }

    @Test
    public void demoSavesTheCatalogueAndReadsItBack() throws Exception {
        // The demo saves Whiskas and Doggyfood, with two reviews on Whiskas.
        Main.main(new String[0]);

        Catalogue catalogue = savedProducts();
        assertEquals(Arrays.asList("Whiskas", "Doggyfood"), catalogue.getListProductNames());
        assertEquals(2, ((Product)catalogue.getItem(0)).getReviews().size());
    }

    @Test
    public void startListsTheProductsFromTheFiles() throws Exception {
        SoldaVan window = startWithUser();

        assertEquals(2, list(window, "lstProducts").getModel().getSize());
        assertEquals("Doggyfood", list(window, "lstProducts").getModel().getElementAt(1));
    }

    @Test
    public void registerSavesARegularUserAndLogsIn() throws Exception {
        SoldaVan window = startWithUser();
        // With an empty password, register saves nothing. After a password is set, the user is
        // saved as REGULAR and logged in straight away.
        text(window, "txtUsername").setText("eve");
        button(window, "btnRegister").doClick();
        assertNull("an empty password registers nothing", savedUsers().getUserByName("eve"));

        text(window, "txtPassword").setText("secret");
        button(window, "btnRegister").doClick();

        assertEquals(User.REGULAR, savedUsers().getUser("eve", "secret").getType());
        assertEquals("Log out eve", button(window, "btnLogIn").getText());
    }

    @Test
    public void logInAndOutAsTheAdministratorAndAsAStoredUser() throws Exception {
        SoldaVan window = startWithUser();

        // admin is not in the users file, which holds only bob, yet logs in. Only the
        // administrator gets the admin area button, while any logged-in user may add a review.
        logIn(window, "admin", "***");
        assertEquals("Log out admin", button(window, "btnLogIn").getText());
        assertTrue(button(window, "btnAdminArea").isEnabled());

        button(window, "btnLogIn").doClick();
        assertEquals("Log in", button(window, "btnLogIn").getText());
        assertFalse(button(window, "btnAdminArea").isEnabled());
        assertFalse(button(window, "btnAddReview").isEnabled());

        logIn(window, "bob", "pw");
        assertEquals("Log out bob", button(window, "btnLogIn").getText());
        assertTrue(button(window, "btnAddReview").isEnabled());
        assertFalse(button(window, "btnAdminArea").isEnabled());
    }

    @Test
    public void selectingAProductShowsItsDescriptionAndReviews() throws Exception {
        SoldaVan window = startWithUser();

        // Setting the selection fires the list's listener, which fills the description and review
        // areas.
        list(window, "lstProducts").setSelectedIndex(0);

        assertTrue(text(window, "txtProductDesc").getText().contains("Whiskas"));
        assertTrue(text(window, "txtProductReviews").getText().contains("My cat loves it!!! :)"));
    }

    @Test
    public void addedReviewIsSavedToProducts() throws Exception {
        SoldaVan window = startWithUser();
        logIn(window, "bob", "pw");
        // Selects Doggyfood, and the saved review must carry the logged-in name bob.
        list(window, "lstProducts").setSelectedIndex(1);

        text(window, "txtNewReview").setText("Tasty");
        button(window, "btnAddReview").doClick();

        Product saved = (Product)savedProducts().getItem(1);
        assertEquals("Tasty", saved.getReviews("bob").getFirst().getContent());
        assertTrue(text(window, "txtProductReviews").getText().contains("Tasty"));
    }

    @Test
    public void refreshRereadsTheFiles() throws Exception {
        SoldaVan window = startWithUser();
        // A separate Catalogue writes the file behind the window's back; only the refresh button
        // makes the window see Birdseed.
        Catalogue catalogue = savedProducts();
        catalogue.addProduct(3, 2.5, 2, new ProductSpec("Birdseed", new Manufacturer("Acme"),
                new ProductType("Bird food"), ProductSpec.PACK));
        catalogue.saveDataBase("products");

        button(window, "btnRefreshProducts").doClick();

        assertEquals("Birdseed", list(window, "lstProducts").getModel().getElementAt(2));
    }

    @Test
    public void adminAreaEditsTheProductsAndUsersFiles() throws Exception {
        SoldaVan window = startWithUser();
        logIn(window, "admin", "***");
        button(window, "btnAdminArea").doClick();
        // The admin area is the window's `adminFrame` field, and the button must make it visible.
        AdminArea admin = (AdminArea)component(window, "adminFrame");
        assertTrue(admin.isVisible());

        text(admin, "txtName").setText("Birdseed");
        text(admin, "txtManufacturer").setText("Acme");
        text(admin, "txtProductType").setText("Bird food");
        ((JComboBox<?>)component(admin, "cmbUnit")).setSelectedIndex(ProductSpec.LITRE);
        text(admin, "txtQuantity").setText("3");
        text(admin, "txtPrice").setText("2.5");
        text(admin, "txtVipPrice").setText("2");
        button(admin, "btnAddProduct").doClick();
        // Birdseed is appended at position 2. Both demo products have id 0, so the smallest free
        // id is 1. The selected LITRE index is stored as the unit code.
        Product added = (Product)savedProducts().getItem(2);
        assertEquals("Birdseed", added.getProductName());
        assertEquals("smallest free id beside the demo's two 0s", 1, added.getId());
        assertEquals(ProductSpec.LITRE, added.getSpec().getDescription());

        // Position 0 is Whiskas, so removing it leaves Doggyfood and Birdseed in the saved file.
        list(admin, "lstProducts").setSelectedIndex(0);
        button(admin, "btnRemoveProduct").doClick();
        assertEquals(Arrays.asList("Doggyfood", "Birdseed"), savedProducts().getListProductNames());

        // A user saved elsewhere since is kept: showing the area again rereads the files.
        UserManager users = savedUsers();
        // eve is saved outside the admin area. Clicking the admin area button again rereads the
        // files, so eve survives the save that follows adding carl. Position 0 of the users list
        // is bob, who is removed.
        users.addUser("eve", "secret", User.REGULAR);
        users.saveDataBase("users");
        button(window, "btnAdminArea").doClick();
        text(admin, "txtUsername").setText("carl");
        text(admin, "txtPassword").setText("pw");
        ((JComboBox<?>)component(admin, "cmbUserType")).setSelectedIndex(User.ADMIN);
        button(admin, "btnAddUser").doClick();
        list(admin, "lstUsers").setSelectedIndex(0);
        button(admin, "btnRemoveUser").doClick();
        assertNull(savedUsers().getUserByName("bob"));
        assertNotNull(savedUsers().getUserByName("eve"));

        // Back in the main window, the new administrator logs in and may edit the database.
        button(window, "btnLogIn").doClick();
        // The first click logs the administrator out. After the refresh, carl, saved with type
        // ADMIN, gets the admin area button.
        button(window, "btnRefreshProducts").doClick();
        logIn(window, "carl", "pw");
        assertTrue(button(window, "btnAdminArea").isEnabled());
        assertEquals(2, list(window, "lstProducts").getModel().getSize());
    }
}

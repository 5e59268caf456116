/*
 * Tests the model classes through their public calls: Catalogue, UserManager, Product,
 * ProductSpec, Manufacturer, ProductType, User and Review. Each test builds fresh objects through
 * the small helpers `spec`, `catalogue` and `id`. Expected failures go through `assertRejected`,
 * which requires a ZooException whose message carries the given reason. The file tests write
 * `model-test` and `not-serialised` into the working directory and read them back, so those names
 * must stay writable there.
 */
package soldavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/**
 * The model's public calls and the rules they rest on.
 */
public class ModelTest {

    /**
     * Lambda target for `assertRejected`: it may throw the checked ZooException, which a plain
     * Runnable could not.
     */
    private interface Change {
        void run() throws ZooException;
    }

    /**
     * Passes only if `change` throws a ZooException whose message contains "Reason: " followed by
     * `reason`. If the call returns normally, `fail` throws an AssertionError; that is not a
     * ZooException, so it escapes the catch and the test fails. Any other exception also escapes
     * and fails the test.
     */
    private static void assertRejected(String reason, Change change) {
        try {
            change.run();
            fail("accepted, expected: " + reason);
        } catch (ZooException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("Reason: " + reason));
        }
    }

    /**
     * Each call makes a new Manufacturer and a new ProductType. Two specs built here therefore
     * never match, since `matches` compares those objects by identity.
     */
    private static ProductSpec spec(String name) throws ZooException {
        return new ProductSpec(name, new Manufacturer("Acme"), new ProductType("Cat food"), ProductSpec.PACK);
    }

    /**
     * Uses the four-argument `addProduct`, which picks the id itself, with quantity 1, price 2.0
     * and vip price 1.5. On an empty catalogue the names get ids 1, 2, 3 and so on.
     */
    private static Catalogue catalogue(String... names) throws ZooException {
        Catalogue catalogue = new Catalogue();
        for (String name : names) {
            catalogue.addProduct(1, 2.0, 1.5, spec(name));
        }
        return catalogue;
    }

    /**
     * Reads the id of the product at a list position; it does not look a product up by its id.
     */
    private static int id(Catalogue catalogue, int index) throws ZooException {
        return ((Product)catalogue.getItem(index)).getId();
    }

    @Test
    public void addProductTakesTheSmallestFreeIdOrTheGivenOne() throws Exception {
        // Trace: A gets 1; B is given id 4 by the five-argument call; C takes 2 and D takes 3,
        // filling the gap below 4; E then skips the taken 4 and gets 5. Names stay in the order of
        // adding, not the order of ids.
        Catalogue catalogue = catalogue("A");
        assertEquals("an empty catalogue gives 1", 1, id(catalogue, 0));

        catalogue.addProduct(4, 1, 2.0, 1.5, spec("B"));
        catalogue.addProduct(1, 2.0, 1.5, spec("C"));
        catalogue.addProduct(1, 2.0, 1.5, spec("D"));
        catalogue.addProduct(1, 2.0, 1.5, spec("E"));

        assertEquals(4, id(catalogue, 1));
        assertEquals("the gap below 4 is filled first", 2, id(catalogue, 2));
        assertEquals(3, id(catalogue, 3));
        assertEquals(5, id(catalogue, 4));
        assertEquals(Arrays.asList("A", "B", "C", "D", "E"), catalogue.getListProductNames());
    }

    @Test
    public void insertProductTakesPositionsFromZeroToSize() throws Exception {
        Catalogue catalogue = catalogue("A");

        // Without an id, the product inserted at position 0 takes the smallest free id, 2.
        // Position 2 equals the size, so C is appended with the given id 7. With a size of 3,
        // position 4 is rejected.
        catalogue.insertProduct(0, 1, 2.0, 1.5, spec("B"));
        catalogue.insertProduct(2, 7, 1, 2.0, 1.5, spec("C"));

        assertEquals(Arrays.asList("B", "A", "C"), catalogue.getListProductNames());
        assertEquals(2, id(catalogue, 0));
        assertEquals(7, id(catalogue, 2));
        assertRejected("Error while inserting item: Index 4 is out of bounds",
                () -> catalogue.insertProduct(4, 1, 2.0, 1.5, spec("D")));
    }

    @Test
    public void repositoryItemsByPosition() throws Exception {
        Catalogue catalogue = catalogue("A", "B", "C");
        // Adding null leaves the size unchanged rather than storing a null item.
        catalogue.addItem(null);
        assertEquals("null is ignored", 3, catalogue.size());

        // `removeItem` returns true and shifts later items down, so C moves to position 1.
        // `toString` numbers items from 1, each under an "Item No: n:" header and a rule. An empty
        // repository prints as the empty string.
        assertTrue(catalogue.removeItem(1));
        assertEquals("C", ((Product)catalogue.getItem(1)).getProductName());
        assertTrue(catalogue.toString().startsWith("\nItem No: 1:\n============\nProduct Id:\t1\nProduct Name:\tA"));
        assertTrue(catalogue.toString().contains("\nItem No: 2:\n"));

        catalogue.clearRepository();
        assertEquals(0, catalogue.size());
        assertEquals("", catalogue.toString());
    }

    @Test
    public void badIndexesThrowZooException() throws Exception {
        Catalogue catalogue = catalogue("A");

        // Both ends of the range are checked. The failed remove leaves the single item in place.
        assertRejected("Error while getting item: Index 1 is out of bounds", () -> catalogue.getItem(1));
        assertRejected("Error while getting item: Index -1 is out of bounds", () -> catalogue.getItem(-1));
        assertRejected("Error while removing item: Index 1 is out of bounds", () -> catalogue.removeItem(1));
        assertEquals(1, catalogue.size());
    }

    @Test
    public void openDataBaseReplacesTheItemsAndAddDataBaseAppends() throws Exception {
        // Saves A and B, then works on a separate catalogue holding C. `addDataBase` appends the
        // file's items after the existing ones, while `openDataBase` replaces them. The id 2 at
        // position 1 shows that B keeps the id it was saved with.
        catalogue("A", "B").saveDataBase("model-test");
        Catalogue catalogue = catalogue("C");

        catalogue.addDataBase("model-test");
        assertEquals(Arrays.asList("C", "A", "B"), catalogue.getListProductNames());

        catalogue.openDataBase("model-test");
        assertEquals(Arrays.asList("A", "B"), catalogue.getListProductNames());
        assertEquals(2, id(catalogue, 1));
    }

    @Test
    public void missingOrUnreadableFilesThrowZooException() throws Exception {
        Catalogue catalogue = catalogue("A");

        // A failed open still leaves the catalogue empty. A file of plain text fails with the same
        // open message, and saving into a directory that does not exist fails too.
        assertRejected("Error while opening file 'no-such-file' for input", () -> catalogue.openDataBase("no-such-file"));
        assertEquals("the list is replaced before reading", 0, catalogue.size());

        try (FileOutputStream out = new FileOutputStream("not-serialised")) {
            out.write("plain text".getBytes());
        }
        assertRejected("Error while opening file 'not-serialised' for input", () -> catalogue.addDataBase("not-serialised"));
        assertRejected("Error while saving repository to file 'no-such-dir/products'",
                () -> catalogue.saveDataBase("no-such-dir/products"));
    }

    @Test
    public void userManagerFindsTheAdministratorFirstThenStoredUsers() throws Exception {
        // The stored "admin" entry has type REGULAR, yet the lookups for "admin" with "***" must
        // return type ADMIN, so that name is answered before the stored items are searched. For
        // bob, `assertSame` requires the stored object itself. A wrong password, a null password
        // or an unknown name each give null.
        UserManager users = new UserManager();
        users.addUser("bob", "pw", User.VIP);
        users.insertUser(0, "admin", "***", User.REGULAR);

        assertEquals(User.ADMIN, users.getUser("admin", "***").getType());
        assertEquals(User.ADMIN, users.getUserByName("admin").getType());
        assertSame(users.getItem(1), users.getUser("bob", "pw"));
        assertSame(users.getItem(1), users.getUserByName("bob"));
        assertNull(users.getUser("bob", "wrong"));
        assertNull(users.getUser("bob", null));
        assertNull(users.getUserByName("eve"));
    }

    @Test
    public void productReviews() throws Exception {
        // The arguments are id 3, quantity 5, price 0.5 and vip price 0.4, as the description
        // below shows. Reviews keep the order they were added in. The lookup by user name is case
        // sensitive, and the lookup by date finds the first review's own date.
        Product product = new Product(3, 5, 0.5, 0.4, spec("Whiskas"));
        product.addReview("Tasty", "bob");
        product.addReview("Fine", "eve");
        product.addReview("Again", "bob");
        Review first = product.getReviews().getFirst();

        assertEquals("Tasty", first.getContent());
        assertEquals(Arrays.asList("Tasty", "Again"),
                Arrays.asList(product.getReviews("bob").get(0).getContent(), product.getReviews("bob").get(1).getContent()));
        assertTrue(product.getReviews("Bob").isEmpty());
        assertTrue(product.getReviews(first.getDate()).contains(first));
        assertTrue(product.getReviews(new Date(0)).isEmpty());

        // Clearing the returned list leaves the product's reviews untouched. After
        // `removeReview(1)` returns Fine, only two reviews remain, so index 2 is out of bounds.
        product.getReviews().clear();
        assertEquals("getReviews() is a copy", 3, product.getReviews().size());
        assertEquals("Fine", product.removeReview(1).getContent());
        assertRejected("Error while removing review: Index 2 is out of bounds", () -> product.removeReview(2));

        // Fields are tab-separated in a fixed order, and the unit code PACK is printed as its text
        // "Pack".
        assertEquals("Product Id:\t3\nProduct Name:\tWhiskas\nManufacturer:\tAcme\nProduct type:\tCat food\n"
                + "Description:\tPack\nQuantity:\t5\nPrice:\t0.5\nVip price:\t0.4", product.getProductDescription());
        assertTrue(product.toString().contains("\nReviews:\n[\nUsername:    bob\nTasty\n"));
    }

    @Test
    public void settersRejectBadValues() throws Exception {
        Product product = new Product(3, 5, 0.5, 0.4, spec("A"));
        // -2 is rejected, while -1 is accepted and leaves the id unchanged. None of the rejected
        // setters changes the product, as the unchanged quantity of 5 confirms.
        assertRejected("Invalid Product Id", () -> product.setId(-2));
        product.setId(-1);
        assertEquals("-1 leaves the id as it is", 3, product.getId());
        assertRejected("Invalid Product Quantity", () -> new Product(0, -5, 0.5, 0.4, spec("A")));
        assertRejected("Invalid Product Price", () -> product.setPrice(-0.5));
        assertRejected("Invalid Product Vip Price", () -> product.setVipPrice(-0.5));
        assertRejected("Empty Product Specification", () -> product.setProductSpec(null));
        assertEquals(5, product.getQuantity());

        ProductSpec spec = spec("A");
        assertRejected("Empty Product Name", () -> spec.setName(""));
        assertRejected("Empty Product Name", () -> spec.setName(null));
        assertRejected("Empty Product Manufacturer", () -> spec.setManufacturer(null));
        assertRejected("Empty Product Type", () -> spec.setProductType(null));
        // Unit codes outside the known range, above or below it, are rejected. User types one
        // above ADMIN or one below REGULAR are rejected the same way.
        assertRejected("Invalid Product Description", () -> spec.setDescription(7));
        assertRejected("Invalid Product Description", () -> spec.setDescription(-1));

        assertRejected("Empty Manufacturer Name", () -> new Manufacturer(""));
        assertRejected("Empty Product Type Name", () -> new ProductType(null));

        User user = new User("bob", "pw", User.VIP);
        assertRejected("Empty Username", () -> user.setUsername(""));
        assertRejected("Empty Password", () -> user.setPassword(""));
        assertRejected("Invalid User type", () -> user.setVipStatus(User.ADMIN + 1));
        assertRejected("Invalid User type", () -> user.setVipStatus(User.REGULAR - 1));

        Review review = new Review("Tasty", "bob", new Date());
        assertRejected("Empty Content", () -> review.setContent(""));
        assertRejected("Empty User Name", () -> review.setUserName(null));
        assertRejected("Empty Date", () -> review.setDate(null));
    }

    @Test
    public void unitAndUserTypeTexts() throws Exception {
        ProductSpec spec = spec("A");
        String units = "";
        // The texts come out in the same order as the choices in AdminArea's combo boxes, whose
        // selected index is passed as the code.
        for (int unit : new int[] {ProductSpec.PACK, ProductSpec.KILOGRAM, ProductSpec.LITRE}) {
            spec.setDescription(unit);
            units += spec.getDescriptionAsString() + " ";
        }
        assertEquals("Pack Kilogram Litre ", units);

        String types = "";
        for (int type : new int[] {User.REGULAR, User.VIP, User.ADMIN}) {
            types += new User("bob", "pw", type).getTypeAsString() + " ";
        }
        assertEquals("Regular Vip Admin ", types);
    }

    @Test
    public void specsMatchOnNameUnitAndTheSameManufacturerAndType() throws Exception {
        // A spec matches only on equal name and unit together with the very same Manufacturer and
        // ProductType objects. New objects with equal names do not match.
        Manufacturer acme = new Manufacturer("Acme");
        ProductType catFood = new ProductType("Cat food");
        ProductSpec spec = new ProductSpec("A", acme, catFood, ProductSpec.PACK);

        assertTrue(spec.matches(new ProductSpec("A", acme, catFood, ProductSpec.PACK)));
        assertFalse(spec.matches(new ProductSpec("B", acme, catFood, ProductSpec.PACK)));
        assertFalse(spec.matches(new ProductSpec("A", acme, catFood, ProductSpec.LITRE)));
        assertFalse("manufacturers compare by identity",
                spec.matches(new ProductSpec("A", new Manufacturer("Acme"), catFood, ProductSpec.PACK)));
        assertFalse("types compare by identity",
                spec.matches(new ProductSpec("A", acme, new ProductType("Cat food"), ProductSpec.PACK)));
    }
}

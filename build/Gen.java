/*
 * Command-line generator that defines a version-1 greenDAO schema with one AccountDetail entity,
 * holding an id and an accountMode string, and writes the classes under args[0], creating that
 * folder first.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

public class Gen {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "com.nornerix.microbanking.model");
        Entity account = schema.addEntity("AccountDetail");
        account.addIdProperty();
        account.addStringProperty("accountMode");
        new java.io.File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}

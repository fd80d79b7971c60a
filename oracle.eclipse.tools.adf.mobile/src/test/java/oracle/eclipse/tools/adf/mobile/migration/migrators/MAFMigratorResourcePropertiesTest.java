/*
 * Calls the private appendPropertyIfNotExist of two migrator classes through reflection and checks
 * both the returned flag and the text appended to a StringBuilder, reparsed as Properties. The
 * 2.2.0 to 2.2.1 overload takes the old Properties and a constant of the migrator's nested
 * Property enum, resolved by name. The 2.1.3 to 2.2.0 overload takes key, value and a third
 * String, passed here as null.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Properties;

import org.junit.Test;

/**
 * The rules by which the 2.1.3 to 2.2.1 migrators add keys to the resource properties files of an
 * assembly: a key counts as present only when a line sets it.
 */
public class MAFMigratorResourcePropertiesTest {

    /**
     * getDeclaredMethod finds only methods declared in that class itself, and setAccessible lets
     * the private method be invoked.
     */
    private static Method rule(Class<?> migrator, Class<?>... parameterTypes) throws Exception {
        Method method = migrator.getDeclaredMethod("appendPropertyIfNotExist", parameterTypes);
        method.setAccessible(true);
        return method;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object property(String name) throws Exception {
        // A nested type's binary name joins outer and inner with '$'; Enum.valueOf throws
        // IllegalArgumentException for an unknown constant name.
        Class enumType = Class.forName(MAFMigrator220_221.class.getName() + "$Property");
        return Enum.valueOf(enumType, name);
    }

    @Test
    public void iosIconKeyIsAddedBesideALongerKeyWithTheOldValue() throws Exception {
        String text = "oepe.adfmf.res.source.icon40@2x=Icon-40@2x.png\n"
                + "oepe.adfmf.res.source.iphone.icon40=my-40.png\n";
        StringBuilder sb = new StringBuilder(text);
        Properties old = new Properties();
        old.load(new StringReader(text));
        // The third parameter type is the enum class, taken from one of its constants.
        Method append = rule(MAFMigrator220_221.class, StringBuilder.class, Properties.class, property("ICON_40").getClass());

        // ICON_40 is added although a line starting with its key plus "@2x" exists, while
        // ICON_40_2x is already set and returns false.
        assertTrue((Boolean) append.invoke(new MAFMigrator220_221(), sb, old, property("ICON_40")));
        assertFalse((Boolean) append.invoke(new MAFMigrator220_221(), sb, old, property("ICON_40_2x")));

        Properties result = new Properties();
        result.load(new StringReader(sb.toString()));
        // The added icon40 value is taken from the old iphone.icon40 entry, "my-40.png".
        assertEquals("my-40.png", result.getProperty("oepe.adfmf.res.source.icon40"));
        assertEquals("Icon-40@2x.png", result.getProperty("oepe.adfmf.res.source.icon40@2x"));
    }

    @Test
    public void androidKeyOnlyNamedInACommentIsAddedOnceWithOneHeader() throws Exception {
        StringBuilder sb = new StringBuilder("# oepe.adfmf.res.source.android.xxhdpi.icon=\n"
                + "oepe.adfmf.res.source.android.xxxhdpi.icon = mine.png\n");
        MAFMigrator213_220 migrator = new MAFMigrator213_220();
        Method append = rule(MAFMigrator213_220.class, StringBuilder.class, String.class, String.class, String.class);

        // The xxhdpi key appears only in a comment line and is added; the xxxhdpi key is set with
        // spaces around '=' and counts as present; the splash key is new.
        assertTrue((Boolean) append.invoke(migrator, sb, "oepe.adfmf.res.source.android.xxhdpi.icon", "a.png", null));
        assertFalse((Boolean) append.invoke(migrator, sb, "oepe.adfmf.res.source.android.xxxhdpi.icon", "b.png", null));
        assertTrue((Boolean) append.invoke(migrator, sb, "oepe.adfmf.res.source.android.xxhdpi.portrait.splash", "c.png", null));

        Properties result = new Properties();
        result.load(new StringReader(sb.toString()));
        assertEquals("a.png", result.getProperty("oepe.adfmf.res.source.android.xxhdpi.icon"));
        assertEquals("mine.png", result.getProperty("oepe.adfmf.res.source.android.xxxhdpi.icon"));
        // Two additions produce one header, so its first and last positions in the text coincide.
        assertEquals(sb.indexOf("# Added by migration"), sb.lastIndexOf("# Added by migration"));
    }
}

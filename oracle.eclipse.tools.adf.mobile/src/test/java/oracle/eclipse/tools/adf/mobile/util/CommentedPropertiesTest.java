/*
 * Checks a properties class that is built with the set of keys it may edit, loads a file, takes
 * edits and stores the result. The expected outputs show what store writes. Comment and blank
 * lines, entry order and the text of unedited entries stay as read, while edited keys are
 * rewritten in place with escaped values. New keys are appended, removed keys lose their line, and
 * nothing from a load made before clear is written.
 */
package oracle.eclipse.tools.adf.mobile.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CommentedPropertiesTest {

	/**
	 * Loads the file, applies key and value pairs in order, with a null value meaning remove, and
	 * returns the stored text; every even-index argument also goes into the key set handed to the
	 * constructor.
	 */
	private static String edit(String file, String... keyValues) throws Exception {
		HashSet<String> keys = new HashSet<String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			keys.add(keyValues[i]);
		}
		CommentedProperties props = new CommentedProperties(keys);
		// ISO-8859-1 is used both ways, the encoding of properties files, so each character maps
		// to exactly one byte.
		props.load(new ByteArrayInputStream(file.getBytes(StandardCharsets.ISO_8859_1)));
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] == null) {
				props.remove(keyValues[i]);
			} else {
				props.setProperty(keyValues[i], keyValues[i + 1]);
			}
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// An empty comment is passed; the exact expected outputs show no header or date line is
		// added.
		props.store(os, "");
		return new String(os.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void storeRewritesOnlyTheEditedKeysAndKeepsCommentsOrderAndOtherLines() throws Exception {
		String file = "# Java debugging of the application\n"
				+ "java.debug.enabled=false\n"
				+ "\n"
				+ "! other settings\n"
				+ "other.key = kept   as written\n"
				+ "java.debug.port=8000\n";
		assertEquals("# Java debugging of the application\n"
				+ "java.debug.enabled=true\n"
				+ "\n"
				+ "! other settings\n"
				+ "other.key = kept   as written\n"
				+ "java.debug.port=8001\n",
				edit(file, "java.debug.enabled", "true", "java.debug.port", "8001"));
	}

	@Test
	public void continuedAndEscapedLinesAreReadAsOneEntryAndEditedValuesAreEscaped() throws Exception {
		String file = "long.list=a,\\\n    b,\\\n    c\n"
				+ "image=old.png\n"
				+ "tail=x\n";
		HashSet<String> keys = new HashSet<String>(Arrays.asList("image"));
		CommentedProperties props = new CommentedProperties(keys);
		props.load(new ByteArrayInputStream(file.getBytes(StandardCharsets.ISO_8859_1)));
		// The three lines join into one value: each backslash-newline and the next line's leading
		// spaces are dropped, giving a,b,c.
		assertEquals("a,b,c", props.getProperty("long.list"));

		assertEquals("long.list=a,\\\n    b,\\\n    c\n"
				+ "image=new image\\=\\u00E9.png\n"
				+ "tail=x\n",
				edit(file, "image", "new image=\u00e9.png"));
	}

	@Test
	public void editedKeysMissingFromTheFileAreAppendedAndRemovedOnesDropTheirLine() throws Exception {
		assertEquals("# icons\n"
				+ "keep=1\n"
				+ "new.key=v\n",
				edit("# icons\nold.key=1\nkeep=1", "old.key", null, "new.key", "v"));
	}

	@Test
	public void clearForgetsTheLinesOfTheEarlierLoad() throws Exception {
		CommentedProperties props = new CommentedProperties(new HashSet<String>(Arrays.asList("a")));
		props.load(new ByteArrayInputStream("# first\nb=1\n".getBytes(StandardCharsets.ISO_8859_1)));
		// clear must drop the remembered lines of the first load; otherwise the '# first' comment
		// and b=1 would be written again.
		props.clear();
		props.load(new ByteArrayInputStream("# second\na=1\n".getBytes(StandardCharsets.ISO_8859_1)));
		props.setProperty("a", "2");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		props.store(os, "");
		assertEquals("# second\na=2\n", new String(os.toByteArray(), StandardCharsets.ISO_8859_1));
	}
}

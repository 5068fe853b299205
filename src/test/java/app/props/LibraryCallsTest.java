/*
 * Checks three helpers that need no device: Settings, which reads numbered values from a static
 * provider and gives a default when a value is absent or of another type; FileNames; and
 * LittleEndian's byte packing.
 */
package app.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.zip.util.FileNames;
import app.zip.util.LittleEndian;

import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;

/** The library calls that need nothing else: Settings, FileNames, LittleEndian. */
public class LibraryCallsTest {

    @Test
    public void settingsTypeCheckEachValue() {
        // Settings.provider is static and shared by every caller, so the test sets it and puts it
        // back to null at the end.
        Settings.provider = null;
        assertEquals("", Settings.getText1());
        // Map.of keeps the boxed types: 3 and 5 are Integers, 2.5 a Double and "true" a String, so
        // of the numeric and boolean keys only 12 holds its getter's type.
        Map<Integer, Object> values = Map.of(1, "name", 6, "a\r\nb", 12, 2.5, 11, 3, 13, 5, 21, "true");
        Settings.provider = values::get;
        assertEquals("name", Settings.getText1());
        // Both the carriage return and the line feed are dropped, so "a\r\nb" reads as "ab".
        assertEquals("ab", Settings.getTextSingleLine6());
        assertEquals(2.5, Settings.getDouble12(), 0);
        // An Integer under a double or long getter reads as 0 instead of being converted, and the
        // String "true" reads as false.
        assertEquals(0, Settings.getDouble11(), 0);
        assertEquals(0, Settings.getLong13());
        assertFalse(Settings.getBoolean21());
        Settings.provider = null;
    }

    @Test
    public void fileNamesStripTheExtension() {
        // Only the last extension goes, so archive.tar.gz keeps .tar, and a name with no dot comes
        // back as it was.
        assertEquals("archive.tar", FileNames.stripExtension("archive.tar.gz"));
        assertEquals("readme", FileNames.stripExtension("readme"));
        assertEquals("photo", FileNames.baseName(Paths.get("/storage/x/photo.jpg")));
        assertNull(FileNames.baseName(null));
    }

    @Test
    public void littleEndianRoundTrips() {
        byte[] buf = new byte[6];
        // The value's low 5 bytes go from offset 1, lowest first: buf[1] holds 0x05 and buf[5]
        // holds 0x01.
        LittleEndian.writeLong(buf, 0x0102030405L, 1, 5);
        assertEquals(0x05, buf[1]);
        assertEquals(0x0102030405L, LittleEndian.readLong(buf, 1, 5));
        // Nine bytes cannot fit in a long's eight, so the read is refused.
        assertThrows(IllegalArgumentException.class, () -> LittleEndian.readLong(new byte[9], 0, 9));
    }
}

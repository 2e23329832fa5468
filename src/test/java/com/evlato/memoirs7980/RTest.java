/*
 * Checks every field of each class nested in R: its top byte must be 0x7f, no value may repeat,
 * all fields of one class share a second byte that no other class uses, and eight classes must
 * claim such a byte.
 */
package com.evlato.memoirs7980;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {
    @Test
    public void idsLieInTheAppPackageOneTypeByteAClassAndNoneTwice() throws Exception {
        Set<Integer> ids = new HashSet<>();
        Map<Integer, String> typeOwner = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            Integer typeByte = null;
            for (Field field : type.getDeclaredFields()) {
                // Passing null reads a static field, so an instance field throws here.
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name, 0x7f, id >>> 24);
                assertTrue(name + " given twice", ids.add(id));
                // For example, 0x7f030001 gives 0x03.
                int b = (id >> 16) & 0xff;
                // The first field of a class fixes its byte; put returns the earlier owner if
                // another class already claimed it.
                if (typeByte == null) {
                    typeByte = b;
                    String other = typeOwner.put(b, type.getSimpleName());
                    assertTrue(name + " shares its type with " + other, other == null);
                }
                assertEquals(name + " leaves its type", (int) typeByte, b);
            }
        }
        // Classes with no fields never claim a byte, so they are not counted.
        assertEquals(8, typeOwner.size());
    }
}

/*
 * Checks the entity builder: it keeps the entity identifier, returns the parent and category as
 * Optional values (empty when not set), and refuses a null first argument.
 */
package mil.peldaren.usace.hec.data.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class EntityTest {
    @Test
    void describesAnEntityWithItsOptionalParts() {
        Entity entity = new Entity.Builder("SWT", "Dam").withParentEntityId("Basin").withLongName("Keystone Dam")
                .build();
        assertEquals("Dam", entity.getEntityId());
        assertEquals(Optional.of("Basin"), entity.getParentEntityId());
        assertEquals(Optional.empty(), entity.getCategoryId());
        // The exception comes from the builder's constructor itself, before build is ever called.
        assertThrows(NullPointerException.class, () -> new Entity.Builder(null, "Dam"));
    }
}

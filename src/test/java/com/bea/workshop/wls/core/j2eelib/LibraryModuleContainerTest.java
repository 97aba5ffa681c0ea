/*
 * Checks that LibraryModuleContainer.convert maps a reference to a container path and back without
 * loss. The cases cover an empty name, spaces, plus and percent signs, and a slash inside a
 * version. It also checks that a plain name gives a readable path.
 */
package com.bea.workshop.wls.core.j2eelib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LibraryModuleContainerTest {

    @Test
    void everyPartOfAReferenceSurvivesItsContainerPath() {
        final LibraryModuleRef[] refs = {
            new LibraryModuleRef("", null, null, false),
            new LibraryModuleRef("newer", null, null, false),
            new LibraryModuleRef("a+b c%", null, new Version("2"), true),
            new LibraryModuleRef("lib", new Version("1.0 beta"), new Version("1.0/7"), false),
        };
        for (LibraryModuleRef ref : refs) {
            assertEquals(ref, LibraryModuleContainer.convert(LibraryModuleContainer.convert(ref)));
        }
        // A name with no versions and allowNewer false becomes just the container id followed by
        // the name.
        assertEquals("com.bea.workshop.wls.core.LIBRARY_MODULE/newer", LibraryModuleContainer.convert(refs[1]).toString());
    }

}

/*
 * Pins the edge cases of FieldValidator's static checks, one test per check.
 */
package com.zenveria.android.adremote.view.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The limits of the checks the login and sign-up presenters make, in the order they make them. */
@RunWith(RobolectricTestRunner.class)
public class FieldValidatorTest {

    @Test
    public void blanksAreEmpty() {
        assertTrue(FieldValidator.isEmpty(null));
        // Whitespace alone counts as empty.
        assertTrue(FieldValidator.isEmpty(" \t"));
        assertFalse(FieldValidator.isEmpty(" a "));
    }

    @Test
    public void emailNeedsAUserAndADomain() {
        assertTrue(FieldValidator.isValidEmail("ana.perez+1@mail.example.com"));
        assertFalse(FieldValidator.isValidEmail("ana@"));
        // A space in the user part makes the address invalid.
        assertFalse(FieldValidator.isValidEmail("ana perez@example.com"));
        assertFalse(FieldValidator.isValidEmail(null));
    }

    @Test
    public void passwordTakesAsciiLettersAndDigitsUpToTheLimit() {
        assertTrue(FieldValidator.isAlphaNumeric("Secret12"));
        // ñ is a letter but not ASCII, so it is refused.
        assertFalse(FieldValidator.isAlphaNumeric("Señor12"));
        assertFalse(FieldValidator.isAlphaNumeric("secret 1"));
        // The comparison is strict: 8 characters against a limit of 8 is not larger, 9 is.
        assertFalse(FieldValidator.isTextLargerThan("12345678", 8));
        assertTrue(FieldValidator.isTextLargerThan("123456789", 8));
    }

    @Test
    public void confirmationMustMatchExactly() {
        assertTrue(FieldValidator.areStringEquals("Secret1", "Secret1"));
        // The comparison is case-sensitive.
        assertFalse(FieldValidator.areStringEquals("Secret1", "secret1"));
        // Two nulls are not equal, so a missing password never matches a missing confirmation.
        assertFalse(FieldValidator.areStringEquals(null, null));
    }
}

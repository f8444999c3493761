/*
 * Runs Generic's validators, the MD5 helper and DataHelper's token table directly, with no
 * screens, and the boundary cases pin each rule's limits.
 */
package com.synedor.rakluke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.EnCodeTimeMd5;
import android.sbox.datamodels.helper.Generic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks and the token table that log-in and sign-up rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void emailNeedsANameBeforeTheAtAndADotAfterItNotLast() {
		assertTrue(Generic.isValidEmail("a@b.co"));
		assertFalse(Generic.isValidEmail("@bb.com"));
		assertFalse(Generic.isValidEmail("ab@com"));
		assertFalse(Generic.isValidEmail("a.b@com."));
		// A one-letter ending after the dot is refused, even though the address has a name, an at
		// and an inner dot.
		assertFalse(Generic.isValidEmail("a@b.c"));
		assertFalse(Generic.isValidEmail(null));
	}

	@Test
	public void passwordIsSixToFifteenCharactersWithoutSymbols() {
		assertTrue(Generic.isValidPassword("abc123"));
		// Fifteen characters pass and sixteen fail, so together with the five-character case the
		// length must lie between 6 and 15 inclusive.
		assertTrue(Generic.isValidPassword("abcdefghij12345"));
		assertFalse(Generic.isValidPassword("abc12"));
		assertFalse(Generic.isValidPassword("abcdefghij123456"));
		assertFalse(Generic.isValidPassword("abc@123"));
		assertFalse(Generic.isValidPassword("abc!123"));
	}

	@Test
	public void usernameAllowsTheAtButNotOtherSymbols() {
		assertTrue(Generic.isValidUsername("me@home"));
		// It holds no symbol, so it fails on length alone: three characters are too few.
		assertFalse(Generic.isValidUsername("abc"));
		assertFalse(Generic.isValidUsername("a/bcd"));
		assertFalse(Generic.isValidUsername("ab#cd"));
	}

	@Test
	public void anyNonEmptyTextIsValid() {
		// A single space counts as text, so the check does not trim.
		assertTrue(Generic.isValid(" "));
		assertFalse(Generic.isValid(""));
		assertFalse(Generic.isValid(null));
	}

	@Test
	public void md5HashesEveryByteOfTheText() {
		assertEquals("b65b693397d53c08d32cb8db53e1b46e", EnCodeTimeMd5.getMD5("ข่าวเช้า"));
	}

	@Test
	public void theTokenTableHoldsOneRow() {
		DataHelper dh = new DataHelper(RuntimeEnvironment.getApplication());
		// Before the table is created there is no token, and get_TOKEN gives null.
		assertNull(dh.get_TOKEN());
		dh.createTable_ToKen();
		assertTrue(dh.insertReplaceInto_ToKen("first", "Ann"));
		// A second insert replaces the first rather than adding a row, so both the token and the
		// name come from the latest.
		assertTrue(dh.insertReplaceInto_ToKen("second", "Ben"));
		assertEquals("second", dh.get_TOKEN());
		assertEquals("Ben", dh.get_USER());
		assertTrue(dh.deleteToken());
		assertNull(dh.get_TOKEN());
		assertNull(dh.get_USER());
	}
}

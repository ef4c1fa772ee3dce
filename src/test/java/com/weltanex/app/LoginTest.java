/*
 * Drives LoginActivity, RegisterActivity and PrivacyActivity. The tests check the validation
 * dialogs in the order the forms test their fields, and the toasts and restored buttons after a
 * wrong password or a failing server. They also check what a good login stores, the navigation
 * between the screens, the SMS code link's countdown and what a registration stores.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

/** Log in, register by SMS code, and the terms screen. */
public class LoginTest extends AppHarness {

	@Test
	public void loginChecksThePhoneThenThePassword() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// Five digits bring the phone format dialog before the password is checked.
		type(login, R.id.et_login_phone, "12345");
		click(login, R.id.ib_login);
		assertEquals(string(R.string.dlg_phone_format), dialogMessage());
		type(login, R.id.et_login_phone, DEMO_PHONE);
		// A password made only of spaces gets the same dialog as a missing one.
		type(login, R.id.et_login_pwd, "   ");
		click(login, R.id.ib_login);
		assertEquals(string(R.string.dlg_pwd), dialogMessage());
	}

	@Test
	public void aWrongPasswordOrAFailingServerIsToldAndTheButtonsWorkAgain() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.et_login_phone, DEMO_PHONE);
		type(login, R.id.et_login_pwd, "wrong");
		click(login, R.id.ib_login);
		// The login button becoming clickable again marks the end of the request. The register
		// button and the invisible progress bar are checked at that same point.
		waitUntil(() -> login.findViewById(R.id.ib_login).isClickable());
		assertEquals("用户名或密码错误！", toastText());
		assertTrue(login.findViewById(R.id.ib_register).isClickable());
		assertEquals(View.INVISIBLE, login.findViewById(R.id.loginbar).getVisibility());

		// From here every request to the stub server fails, so even the right password gets the
		// network-error toast.
		server.setFailing(true);
		type(login, R.id.et_login_pwd, DEMO_PASSWORD);
		click(login, R.id.ib_login);
		waitUntil(() -> login.findViewById(R.id.ib_login).isClickable());
		assertEquals("网络出现故障，请稍后再试！", toastText());
	}

	@Test
	public void theRightPasswordStoresTheLoginAndOpensTheMainScreen() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.et_login_phone, DEMO_PHONE);
		type(login, R.id.et_login_pwd, DEMO_PASSWORD);
		click(login, R.id.ib_login);
		next(login, MainActivity.class);
		assertNotNull(token());
		assertEquals(DEMO_PHONE, student().getString("phone"));
		// The stored user must contain a _resume field, and the stored applications must contain
		// the seeded job05.
		assertTrue(JobDetailTest.stored("userall").contains("\"_resume\""));
		assertTrue(JobDetailTest.stored("apply").contains("job05"));
	}

	@Test
	public void registerOpensFromLoginAndBothBackArrowsReturn() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.ib_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		click(register, R.id.head_back);
		next(register, LoginActivity.class);
		// The back arrow on the login screen must lead on to MainActivity.
		click(login, R.id.head_back);
		next(login, MainActivity.class);
	}

	@Test
	public void theCodeLinkChecksThePhoneThenCountsDown() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		// Seven digits bring the phone format dialog.
		type(register, R.id.et_register_phone, "1390000");
		click(register, R.id.tv_get_verify);
		assertEquals(string(R.string.dlg_phone_format), dialogMessage());
		type(register, R.id.et_register_phone, "13900000002");
		click(register, R.id.tv_get_verify);
		waitUntil(() -> text(register, R.id.tv_get_verify).equals("60s后重新获取"));
		assertTrue(!register.findViewById(R.id.tv_get_verify).isClickable());
		// For the accepted phone, the stub server holds a code of 6 characters.
		assertEquals(6, server.smsCode("13900000002").length());
	}

	@Test
	public void aSecondTapOnTheCodeLinkBeforeTheFirstTickIsIgnored() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.et_register_phone, "13900000005");
		View link = register.findViewById(R.id.tv_get_verify);
		// Taps twice with down and up events, idling the main looper after each tap so the first
		// tap's work runs before the second. The link must still reach the 60-second countdown
		// text.
		for (int tap = 0; tap < 2; tap++) {
			link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			link.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitUntil(() -> text(register, R.id.tv_get_verify).equals("60s后重新获取"));
	}

	@Test
	public void registerChecksPhoneCodePasswordAndRepeatInOrder() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		// Each submit fills one more field, and the next dialog names the next field at fault:
		// phone, then code, then password, then the repeated password.
		click(register, R.id.ib_register_sure);
		assertEquals(string(R.string.dlg_phone_format), dialogMessage());
		type(register, R.id.et_register_phone, "13900000003");
		click(register, R.id.ib_register_sure);
		assertEquals(string(R.string.dlg_verify), dialogMessage());
		type(register, R.id.et_verify_code, "123456");
		click(register, R.id.ib_register_sure);
		assertEquals(string(R.string.dlg_pwd), dialogMessage());
		type(register, R.id.et_register_pwd, "secret1");
		type(register, R.id.et_register_pwd_again, "secret2");
		click(register, R.id.ib_register_sure);
		assertEquals(string(R.string.str_reg_pwd_unequla), dialogMessage());
		type(register, R.id.et_register_pwd_again, "secret1");
		// Every field is now filled, but this test never requested a code for this phone, so the
		// submit ends in the registration-failure dialog.
		click(register, R.id.ib_register_sure);
		waitUntil(() -> dialogShowing() && dialogMessage().equals(string(R.string.dlg_reg_fail)));
	}

	@Test
	public void theRightCodeRegistersStoresTheStudentAndOpensTheResume() {
		register("13900000004");
		assertEquals("13900000004", student().getString("phone"));
		assertTrue(JobDetailTest.stored("userall").contains("13900000004"));
		// A new student has no applications, stored as an empty JSON array.
		assertEquals("[]", JobDetailTest.stored("apply"));
	}

	@Test
	public void theTermsLinkOpensTheTermsWhoseBackArrowReturns() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		click(register, R.id.clause);
		PrivacyActivity terms = next(register, PrivacyActivity.class);
		click(terms, R.id.head_back);
		assertTrue(terms.isFinishing());
	}
}

/*
 * Robolectric tests that drive the account screens as a user would, against the service at
 * APIController.BaseLink. Each test starts a screen with the AppTest helpers, fills its fields and
 * clicks. It then waits until a toast, dialog or started screen appears, and asserts on it, on the
 * MyLogin preferences, and on the fields the service last received, read through
 * StoreService.lastFields. Signed-in state is reached either by a real sign-in or by signIn
 * writing MyLogin directly.
 */
package com.Velvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StoreService;

/** Jobs 7 to 10 and 12: sign in, register, the account screen, updating details and the gold card. */
public class AccountTest extends AppTest {

	/**
	 * The same preferences file Home reads to label its sign-in button.
	 */
	static SharedPreferences login() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyLogin", Context.MODE_PRIVATE);
	}

	static void waitForToastOrScreen(final Activity screen) throws Exception {
		// Peeks at the started screen rather than taking it, so the test can still fetch its
		// intent afterwards.
		waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(screen).peekNextStartedActivity() != null || dialogMessage() != null);
	}

	static Login signInScreen(int bucketno, String email, String password) throws Exception {
		Login login = start(Login.class, new Intent().putExtra("bucketno", bucketno));
		login.email.setText(email);
		login.password.setText(password);
		// Cleared just before the click so that a toast from an earlier step cannot end the wait.
		ShadowToast.reset();
		login.login.performClick();
		waitForToastOrScreen(login);
		return login;
	}

	@Test
	public void signInReturnsToTheProductScreenAndRefusesAWrongPasswordAndAFailedConnection() throws Exception {
		Login wrong = signInScreen(3, "ali.raza@example.com", "wrong");
		assertEquals("Invalid email/password", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, wrong.relative.getVisibility());
		// A failed sign-in stores no LoginID.
		assertEquals("", login().getString("LoginID", ""));

		home();
		// A product screen is opened first; bucketno 3 then returns to a ProductDetail, whose name
		// is checked below.
		product(category("32"), 1);
		Login login = signInScreen(3, "ali.raza@example.com", "secret1");
		assertEquals("1", login().getString("LoginID", ""));
		// With secret1 as the default, this passes only if the key is stored with a value other
		// than the typed password.
		assertNotEquals("secret1", login().getString("LoginPassword", "secret1"));
		assertNotEquals("", login().getString("LoginPassword", "")); // the cart proceeds only with one

		ProductDetail product = next(login, ProductDetail.class);
		assertEquals("Microfibre Duvet", product.prodname.getText().toString());
		assertEquals("My Account", product.SignIn.getText().toString());

		String base = APIController.BaseLink;
		APIController.BaseLink = "http://offline.example/webservice/service.php"; // a host that cannot be reached
		try {
			Login offline = signInScreen(1, "ali.raza@example.com", "wrong");
			assertEquals("Network Connection Error.", dialogMessage());
			// No screen is started after a network failure.
			assertNull(shadowOf(offline).getNextStartedActivity());
		} finally {
			// Restored in finally so later tests use the working address even when an assertion
			// fails.
			APIController.BaseLink = base;
		}
	}

	@Test
	public void signingInFromAListShopReturnsToThatList() throws Exception {
		Home home = home();
		home.BestSeller.performClick();
		final Shop best = next(home, Shop.class);
		waitFor(() -> best.gridView.getAdapter() != null);
		best.SignIn.performClick();
		// A Shop's sign-in passes bucketno 2.
		assertEquals(2, shadowOf(best).getNextStartedActivity().getIntExtra("bucketno", 0));
		final Shop again = next(signInScreen(2, "ali.raza@example.com", "secret1"), Shop.class);
		waitFor(() -> again.gridView.getAdapter() != null);
		// Shop rebuilds its list from MyPrefShop, which openList wrote, so the same image names
		// return.
		assertEquals(best.imagnames, again.imagnames);
	}

	static PersonalInfo register(String email) throws Exception {
		PersonalInfo form = start(PersonalInfo.class, null);
		((RadioButton) form.findViewById(R.id.radioMs)).setChecked(true);
		form.firstname.setText("Hina");
		form.lastname.setText("Malik");
		form.email.setText(email);
		form.password.setText("secret2");
		form.birthday.setText("1992/05/06");
		ShadowToast.reset();
		form.register.performClick();
		waitForToastOrScreen(form);
		return form;
	}

	@Test
	public void registerChecksTheFormBeforeSendingItSignsInANewCustomerAndRefusesAKnownAddress() throws Exception {
		register("ali.raza@example.com");
		assertEquals("User Already Exists", ShadowToast.getTextOfLatestToast());
		register("hina.example.com");
		assertEquals("Invalid Email Id", ShadowToast.getTextOfLatestToast());
		// The last register request still carries the first, known address, which shows the
		// malformed one was never sent.
		assertEquals("ali.raza@example.com", StoreService.lastFields("register").get("username"));

		// A new address on each run, so the service cannot refuse it as known.
		String email = "Hina" + System.nanoTime() + "@mail.Example2.com";
		PersonalInfo form = register(email);
		assertEquals(Home.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals(email, login().getString("LoginUsername", ""));
		assertNotEquals("secret2", login().getString("LoginPassword", "secret2"));
		assertEquals("Ms", StoreService.lastFields("register").get("title"));
		// Signing in with the new details returns the user_id that registration stored as LoginID;
		// the default x makes a missing key fail.
		assertEquals(login().getString("LoginID", "x"), new JSONObject(APIController.Login(email, "secret2", "", "", "", "")).getString("user_id"));
	}

	@Test
	public void accountOpensItsScreensAndSignsOut() throws Exception {
		// Writes MyLogin directly, with no request.
		signIn("ali.raza@example.com", "1");
		Account account = start(Account.class, null);
		// Each button paired with the screen it must start. getNextStartedActivity takes the
		// intent, so each click is checked on its own.
		Object[][] buttons = { { account.UpdateInfo, UpdateInfo.class }, { account.ViewOrders, ViewOrders.class },
				{ account.Goldcard, GoldPrivacy.class }, { account.SignOut, Home.class } };
		for (Object[] button : buttons) {
			((android.view.View) button[0]).performClick();
			assertEquals(((Class<?>) button[1]).getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		}
		// The default x means these pass only if SignOut wrote empty strings, not if it removed
		// the keys.
		assertEquals("", login().getString("LoginUsername", "x"));
		assertEquals("", login().getString("LoginPassword", "x"));
	}

	@Test
	public void updateSendsTheChosenTitleKeepsTheNewDetailsAndReportsARefusal() throws Exception {
		String email = "update" + System.nanoTime() + "@example.com";
		// A fresh account, registered as Mr, gives the id the update must send.
		String id = new JSONObject(APIController.SignUp("Mr", "Omar", "Ali", email, "secret3", "1985/02/03", "", "", "", "")).getString("user_id");
		signIn(email, id);
		UpdateInfo form = start(UpdateInfo.class, null);
		tap(form, 5, form.getWindow().getDecorView().getHeight() - 5); // below the fields, none of them focused
		form.firstname.setText("Omer");
		form.lastname.setText("Ali");
		// An address that already belongs to the account used in the other tests, so the update is
		// refused.
		form.email.setText("ali.raza@example.com");
		form.password.setText("secret4");
		form.birthday.setText("1985/02/03");
		ShadowToast.reset();
		form.update.performClick();
		waitForToastOrScreen(form);
		assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, form.relative.getVisibility());

		form.email.setText(email);
		((RadioButton) form.findViewById(R.id.radioMs)).setChecked(true);
		ShadowToast.reset();
		form.update.performClick();
		waitForToastOrScreen(form);
		assertEquals(Home.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> sent = StoreService.lastFields("personalupdate");
		// The sent fields carry the new title Ms, not the registered Mr, along with the new first
		// name.
		assertEquals(Arrays.asList(id, "Ms", "Omer"), Arrays.asList(sent.get("customerid"), sent.get("title"), sent.get("fname")));
		assertNotEquals("secret4", login().getString("LoginPassword", "secret4"));
		assertEquals("Omer", login().getString("Loginfirstname", ""));
	}

	@Test
	public void goldCardTermsLeadToTheFormWhichIsSent() throws Exception {
		GoldPrivacy terms = start(GoldPrivacy.class, null);
		terms.Agree.performClick();
		final GoldCart form = next(terms, GoldCart.class);
		form.submit.performClick();
		// The empty form's toast is checked at once, with no wait.
		assertEquals("Some fields missing", ShadowToast.getTextOfLatestToast());

		// One choice in each radio group.
		for (int radio : new int[] { R.id.radioTitleMrs, R.id.radioMarried, R.id.radioGraduate, R.id.radioBusiness,
				R.id.radioMailOffice, R.id.radioAgreeYes })
			((RadioButton) form.findViewById(radio)).setChecked(true);
		form.fullname.setText("Ayesha Siddiqui");
		form.cnic.setText("35202-1234567-8");
		form.father.setText("Tariq Siddiqui");
		form.mother.setText("Nadia Siddiqui");
		form.dob.setText("1980/07/08");
		form.address.setText("5 Canal View, Lahore");
		form.telephone.setText("0421234567");
		form.cell.setText("03211234567");
		form.email.setText("ayesha@example.com");
		form.company.setText("Siddiqui Traders");
		form.business.setText("Textiles");
		form.submit.performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(Account.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The form travels as a JSON string in the data field, with keys spelled as the app sends
		// them, such as maritalstaus.
		JSONObject sent = new JSONObject(StoreService.lastFields("goldcard").get("data"));
		assertEquals("Mrs", sent.getString("title"));
		assertEquals("35202-1234567-8", sent.getString("NIC"));
		assertEquals("Married", sent.getString("maritalstaus"));
	}
}

/*
 * Robolectric tests of aa. Each test sets the shared PayState.current, builds aa on it, drives its
 * fields, then checks the requests kept in e_2.sent and what aa holds afterwards. One test starts
 * with no saved cards, the other with one saved card that is then removed.
 */
package com.unionpay.mpay.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AaTest {
  /**
   * PayState.current is replaced before construction so that each test starts from fresh state.
   * With saved cards, f holds one JSON array whose only entry is card-1.
   */
  private aa newView(boolean savedCards) {
    PayState.current = new PayState();
    PayState.current.b = savedCards;
    if (savedCards) {
      PayState.current.f = new ArrayList<>(Arrays.asList(new JSONArray().put("card-1")));
    }
    return new aa(RuntimeEnvironment.getApplication());
  }

  @Test
  public void entryEnablesSubmitsAndMovesToRulesStep() throws Exception {
    aa view = newView(false);
    Button button = (Button) view.l.getChildAt(view.l.getChildCount() - 1);
    assertFalse(button.isEnabled());
    view.n.setText("6222");
    // A partial four-digit number leaves the button disabled, and the full 16-digit number enables
    // it.
    assertFalse(button.isEnabled());
    view.n.setText("6222020200112233");
    assertTrue(button.isEnabled());

    button.performClick();
    assertEquals(Arrays.asList(Arrays.asList("e", "0", "6222020200112233")), view.e_2.sent);

    view.a(new JSONObject("{\"rules\":[{\"type\":\"pan\"}],\"fail_continue\":\"0\"}"));
    assertEquals(6, view.step);
    assertTrue(view.a_4.m);
  }

  @Test
  public void removingLastSavedCardRebuildsAsEntry() throws Exception {
    aa view = newView(true);
    assertTrue(view.n == null);

    view.a("card-1", 0);
    view.a(new JSONObject("{}"));

    assertEquals(Arrays.asList(Arrays.asList("d", "card-1")), view.e_2.sent);
    assertTrue(view.a_4.f.isEmpty());
    assertTrue(view.f());
    assertNotNull(view.n);
  }
}

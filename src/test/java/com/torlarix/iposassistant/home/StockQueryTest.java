/*
 * Exercises the stock query screen, opened from its home tile after login and master-data
 * download. A query types a code into the barcode field and sends Enter. The helpers then wait
 * until the result list holds a different adapter object, which marks the arrival of the answer,
 * and flatten each row into space-joined columns. The tests cover the two checkboxes,
 * fixed-position and separator barcode rules including ones supplied through the server's TM
 * table, refusal of unknown codes, and picking product, colour and size through three chained list
 * screens.
 */
package com.torlarix.iposassistant.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.home.activity.KCQueryActivity;
import com.torlarix.iposassistant.home.activity.MainHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class StockQueryTest extends AppTestCase {

    /** Logs in, downloads the master data and opens 商品查询 from its home tile. */
    private static KCQueryActivity openQuery() throws Exception {
        // follow takes the activity started by the screen login returns. Master data is downloaded
        // before the tile is tapped, so the query screen opens with it in place.
        MainHomeActivity home = (MainHomeActivity) follow(login());
        downloadMasterData();
        home.findViewById(R.id.lin_main_home_cxsp).performClick();
        return (KCQueryActivity) follow(home);
    }

    /** Sends the code as a keyboard-wedge scanner does: the text, then Enter. */
    private static void scan(KCQueryActivity screen, String code) {
        EditText input = screen.findViewById(R.id.edt_kc_barCode);
        input.setText(code);
        // Both a down and an up Enter event are dispatched, so the field takes the code whichever
        // action its key listener reacts to.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits for the answer to the last query and returns its rows as shown. */
    private static List<String> listed(final ListView list, final ListAdapter before) throws Exception {
        // The wait compares adapter identity, not content: an answer that repeats the previous
        // rows still ends it, as long as the screen installs a new adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built with a null convertView, so no recycled view carries text
            // from another row.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : new int[] {R.id.tv_kc_shopName, R.id.tv_kc_gg1, R.id.tv_kc_gg2, R.id.tv_kc_sl, R.id.tv_kc_dj}) {
                // The shop name comes first with no leading space and the four other columns each
                // get one, e.g. name, colour, size, quantity and price as one line.
                text.append(id == R.id.tv_kc_shopName ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static List<String> query(KCQueryActivity screen, String code) throws Exception {
        ListView list = screen.findViewById(R.id.lv_kc_other);
        // The adapter in place before the scan is kept, so listed can tell the answer to this
        // query from the previous one.
        ListAdapter before = list.getAdapter();
        scan(screen, code);
        return listed(list, before);
    }

    @Test
    public void listsEachShopsStockPerColourAndSizeOrPerProduct() throws Exception {
        KCQueryActivity screen = openQuery();
        // With neither box ticked, the barcode for one colour and size lists the three shops that
        // hold that exact item.
        assertEquals(asList("旗舰店/MD001 01-黑色 S-S码 数量：4 单价：99.00", "南京路店/MD002 01-黑色 S-S码 数量：8 单价：99.00",
                "西单店/MD004 01-黑色 S-S码 数量：5 单价：99.00"), query(screen, "6920001010102"));
        assertEquals("TX1001", ((TextView) screen.findViewById(R.id.tv_kc_spdm)).getText().toString());
        assertEquals("圆领T恤", ((TextView) screen.findViewById(R.id.tv_kc_spmc)).getText().toString());

        ((CheckBox) screen.findViewById(R.id.checkbox_kc_yhsd)).setChecked(true);
        // Ticking the friendly-shop box leaves the stored product-level setting false.
        assertFalse(config().getKcKj());
        // With only the friendly-shop filter, one of the three shops remains.
        assertEquals(asList("南京路店/MD002 01-黑色 S-S码 数量：8 单价：99.00"), query(screen, "6920001010102"));
        ((CheckBox) screen.findViewById(R.id.checkbox_kc_kj)).setChecked(true);
        // Adding the product level turns colour and size into dashes and lists per-product
        // quantities, so a shop without the scanned colour and size now appears.
        assertEquals(asList("南京路店/MD002 - - 数量：30 单价：99.00", "淮海路店/MD003 - - 数量：22 单价：99.00"),
                query(screen, "6920001010102"));
        ((CheckBox) screen.findViewById(R.id.checkbox_kc_yhsd)).setChecked(false);
        // Product level without the friendly-shop filter shows all four shops with their product
        // quantities.
        assertEquals(asList("旗舰店/MD001 - - 数量：30 单价：99.00", "南京路店/MD002 - - 数量：30 单价：99.00",
                "淮海路店/MD003 - - 数量：22 单价：99.00", "西单店/MD004 - - 数量：34 单价：99.00"), query(screen, "6920001010102"));

        // The product-level choice is kept for the next visit, the friendly-shop one is not.
        KCQueryActivity again = open(KCQueryActivity.class, null);
        // A new screen starts with the product-level box ticked from config, while the
        // friendly-shop box starts unticked.
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_kc_kj)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_kc_yhsd)).isChecked());
    }

    @Test
    public void resolvesRuleBarcodesAndRefusesUnknownOnes() throws Exception {
        KCQueryActivity screen = openQuery();
        // Fixed positions: goods TX1001, colour 01, size alias 22 (M).
        assertEquals(asList("旗舰店/MD001 01-黑色 M-M码 数量：9 单价：99.00", "淮海路店/MD003 01-黑色 M-M码 数量：6 单价：99.00",
                "西单店/MD004 01-黑色 M-M码 数量：10 单价：99.00"), query(screen, "TX10010122"));
        // Separator rule: goods-colour-size.
        assertEquals(asList("旗舰店/MD001 02-白色 M-M码 数量：1 单价：99.00", "南京路店/MD002 02-白色 M-M码 数量：5 单价：99.00",
                "淮海路店/MD003 02-白色 M-M码 数量：9 单价：99.00"), query(screen, "TX1001-02-M"));

        ListView list = screen.findViewById(R.id.lv_kc_other);
        ListAdapter before = list.getAdapter();
        // An unmatched EAN, a fixed-position code with an unknown goods part and a separator code
        // with an unknown colour must each raise the same not-found dialog.
        for (String unknown : new String[] {"6920009999999", "XX99990122", "TX1001-09-M"}) {
            scan(screen, unknown);
            idle();
            assertEquals("无法找到该商品", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Confirming the dialog empties the input, so the next scan starts from a blank field.
            assertEquals("", ((EditText) screen.findViewById(R.id.edt_kc_barCode)).getText().toString());
        }
        // The pause gives any late answer time to arrive; the adapter must still be the original
        // one, so none of the unknown codes reached the list.
        Thread.sleep(200);
        idle();
        assertSame(before, list.getAdapter());
    }

    @Test
    public void resolvesRulesWithADotSeparatorOrTheGoodsInFieldFour() throws Exception {
        // Column names of a TM row, in the order that the pipe-separated rule strings below
        // follow.
        String[] names = "Id qy grade mode sepa minlen maxlen lastdef p1 d1 l1 f1 p2 d2 l2 f2 p3 d3 l3 f3 p4 d4 l4 f4".split(" ");
        // Rule 3: goods.colour.size; rule 4: colour, size, an unused field, then the goods.
        for (String rule : new String[] {"3|1|3|1|.|5|40|0|0|2|0|0|0|2|0|1|0|2|0|2||||",
                "4|1|4|0||10|10|0|1|2|2|1|3|2|2|2|0|0|0|0|5|2|6|0"}) {
            Map<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < names.length; i++) {
                // The limit of -1 keeps trailing empty fields: the first rule ends in four empty
                // values, and without it the split gives 20 fields for 24 names and the index runs
                // out of bounds.
                row.put(names[i], rule.split("\\|", -1)[i]);
            }
            // Each rule row is put before openQuery downloads the master data, so the screen
            // receives both rules with it.
            server.put("TM", row);
        }
        KCQueryActivity screen = openQuery();
        // Under the dot rule, the goods, colour and size parts are split at each dot.
        assertEquals(asList("旗舰店/MD001 02-白色 M-M码 数量：1 单价：99.00", "南京路店/MD002 02-白色 M-M码 数量：5 单价：99.00",
                "淮海路店/MD003 02-白色 M-M码 数量：9 单价：99.00"), query(screen, "TX1001.02.M"));
        // Under the fixed-position rule, colour and size come first and the goods code last.
        assertEquals(asList("旗舰店/MD001 01-黑色 M-M码 数量：9 单价：99.00", "淮海路店/MD003 01-黑色 M-M码 数量：6 单价：99.00",
                "西单店/MD004 01-黑色 M-M码 数量：10 单价：99.00"), query(screen, "0122TX1001"));
    }

    @Test
    public void picksTheProductColourAndSizeFromTheLists() throws Exception {
        KCQueryActivity screen = openQuery();
        // The search button starts the goods chooser for a result, and the intent is kept so the
        // result can be handed back under it later.
        screen.findViewById(R.id.img_kc_sure).performClick();
        Intent toGoods = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity goods = follow(screen);
        final ListView goodsList = goods.findViewById(R.id.lv_choose_barcode);
        // The goods list fills after the screen opens, so the wait ends only once it holds all
        // five entries.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return goodsList.getAdapter() != null && goodsList.getAdapter().getCount() == 5;
            }
        });
        // The first product is picked here, then the second colour and the second size on the next
        // two screens.
        goodsList.performItemClick(null, 0, 0);
        Intent toColours = shadowOf(goods).peekNextStartedActivityForResult().intent;
        Activity colours = follow(goods);
        ((ListView) colours.findViewById(R.id.lv_choose_barcode)).performItemClick(null, 1, 1);
        Intent toSizes = shadowOf(colours).peekNextStartedActivityForResult().intent;
        Activity sizes = follow(colours);
        ((ListView) sizes.findViewById(R.id.lv_choose_barcode)).performItemClick(null, 1, 1);

        // Each pick screen hands the product back to the screen that opened it.
        shadowOf(colours).receiveResult(toSizes, shadowOf(sizes).getResultCode(), shadowOf(sizes).getResultIntent());
        // Results are handed back innermost first, because each screen returns what it received
        // from the next: sizes to colours, then colours to goods.
        shadowOf(goods).receiveResult(toColours, shadowOf(colours).getResultCode(), shadowOf(colours).getResultIntent());
        // All three choosers have finished once their picks were returned.
        assertTrue(sizes.isFinishing() && colours.isFinishing() && goods.isFinishing());
        ListView list = screen.findViewById(R.id.lv_kc_other);
        ListAdapter before = list.getAdapter();
        // Handing the goods result to the query screen runs a query, so its answer is awaited
        // against the earlier adapter, as after a scan.
        shadowOf(screen).receiveResult(toGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        assertEquals(asList("旗舰店/MD001 02-白色 M-M码 数量：1 单价：99.00", "南京路店/MD002 02-白色 M-M码 数量：5 单价：99.00",
                "淮海路店/MD003 02-白色 M-M码 数量：9 单价：99.00"), listed(list, before));
        assertEquals("TX1001", ((TextView) screen.findViewById(R.id.tv_kc_spdm)).getText().toString());
    }
}

/*
 * Turns text that holds certain character sequences into styled text where each sequence is drawn
 * as a bundled image, and inserts such sequences into an EditText. A static initializer fills two
 * mirrored lookup maps, string to drawable id and drawable id to string, then compiles one literal
 * regex per string into a private pattern map. getSmiledText wraps text in a Spannable and hands
 * it to addSmiles, which scans for every pattern and attaches square ImageSpans.
 * appendTextToInputText builds the new field text, runs it through getSmiledText and puts the
 * cursor after the inserted part. All state is static and is filled once, when the class is first
 * loaded.
 */
package com.zenverex.yishoubao.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    /**
     * Default character cap for the three-argument appendTextToInputText when it is reached
     * through the two-argument overload; an insert that would push the field past it is dropped.
     */
    public static final int MAX_TEXT = 1000;
    /**
     * Maps each recognised string to its drawable resource id; it is the only source for the
     * compiled patterns in emoticons, so a string put here after class loading is never rendered
     * as an image.
     */
    public final static Map<String, Integer> mEmojiMap1 = new HashMap<String, Integer>();
    /**
     * Reverse of mEmojiMap1, from drawable id back to its string; an entry added to one map needs
     * its mirror in the other, or a round trip between them breaks.
     */
    public final static Map<Integer, String> mEmojiMap2 = new HashMap<Integer, String>();
    /**
     * One literal Pattern per key of mEmojiMap1, paired with the same drawable id; addSmiles and
     * containsKey iterate it, and as a HashMap it has no fixed iteration order.
     */
    private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();
    /**
     * Holds the same drawables as the maps, in the same order as they are added in initFaceMaps.
     */
    public static int[] emoji = {R.drawable.u1f603, R.drawable.u1f600, R.drawable.u1f60a, R.drawable.u263a,
            R.drawable.u1f609, R.drawable.u1f60d, R.drawable.u1f618, R.drawable.u1f61a, R.drawable.u1f61c,
            R.drawable.u1f61d, R.drawable.u1f633, R.drawable.u1f601, R.drawable.u1f614, R.drawable.u1f60c,
            R.drawable.u1f612, R.drawable.u1f61f, R.drawable.u1f61e, R.drawable.u1f623, R.drawable.u1f622,
            R.drawable.u1f602, R.drawable.u1f62d, R.drawable.u1f62a, R.drawable.u1f630, R.drawable.u1f605,
            R.drawable.u1f613, R.drawable.u1f62b, R.drawable.u1f629, R.drawable.u1f628, R.drawable.u1f631,
            R.drawable.u1f621, R.drawable.u1f624, R.drawable.u1f616, R.drawable.u1f606, R.drawable.u1f60b,
            R.drawable.u1f637, R.drawable.u1f60e, R.drawable.u1f634, R.drawable.u1f632, R.drawable.u1f635,
            R.drawable.u1f608, R.drawable.u1f47f, R.drawable.u1f62f, R.drawable.u1f62c, R.drawable.u1f615,
            R.drawable.u1f636, R.drawable.u1f607, R.drawable.u1f60f, R.drawable.u1f611, R.drawable.u1f648,
            R.drawable.u1f649, R.drawable.u1f64a, R.drawable.u1f47d, R.drawable.u1f4a9, R.drawable.u2764,
            R.drawable.u1f494, R.drawable.u1f525, R.drawable.u1f4a2, R.drawable.u1f4a4, R.drawable.u1f6ab,
            R.drawable.u2b50, R.drawable.u26a1, R.drawable.u1f319, R.drawable.u2600, R.drawable.u26c5, R.drawable.u2601,
            R.drawable.u2744, R.drawable.u2614, R.drawable.u26c4, R.drawable.u1f44d, R.drawable.u1f44e,
            R.drawable.u1f91d, R.drawable.u1f44c, R.drawable.u1f44a, R.drawable.u270a, R.drawable.u270c,
            R.drawable.u270b, R.drawable.u1f64f, R.drawable.u261d, R.drawable.u1f44f, R.drawable.u1f4aa,
            R.drawable.u1f46a, R.drawable.u1f46b, R.drawable.u1f47c, R.drawable.u1f434, R.drawable.u1f436,
            R.drawable.u1f437, R.drawable.u1f47b, R.drawable.u1f339, R.drawable.u1f33b, R.drawable.u1f332,
            R.drawable.u1f384, R.drawable.u1f381, R.drawable.u1f389, R.drawable.u1f4b0, R.drawable.u1f382,
            R.drawable.u1f356, R.drawable.u1f35a, R.drawable.u1f366, R.drawable.u1f36b, R.drawable.u1f349,
            R.drawable.u1f377, R.drawable.u1f37b, R.drawable.u2615, R.drawable.u1f3c0, R.drawable.u26bd,
            R.drawable.u1f3c2, R.drawable.u1f3a4, R.drawable.u1f3b5, R.drawable.u1f3b2, R.drawable.u1f004,
            R.drawable.u1f451, R.drawable.u1f484, R.drawable.u1f48b, R.drawable.u1f48d, R.drawable.u1f4da,
            R.drawable.u1f393, R.drawable.u270f, R.drawable.u1f3e1, R.drawable.u1f6bf, R.drawable.u1f4a1,
            R.drawable.u1f4de, R.drawable.u1f4e2, R.drawable.u1f556, R.drawable.u23f0, R.drawable.u23f3,
            R.drawable.u1f4a3, R.drawable.u1f52b, R.drawable.u1f48a, R.drawable.u1f680, R.drawable.u1f30f};

    /**
     * Shared factory for the Spannable objects returned by both getSmiledText overloads; being
     * final, it must be assigned exactly once, which the static block does after the maps are
     * built.
     */
    private static final Spannable.Factory spannableFactory;

    static {
        // Static initializers run in textual order, so the maps declared above already exist here;
        // initFaceMaps must run before the loop, or emoticons would be built from an empty map and
        // no text would ever get an image.
        initFaceMaps();
        for (Map.Entry<String, Integer> entry : mEmojiMap1.entrySet()) {
            addPattern(emoticons, entry.getKey(), entry.getValue());
        }

        spannableFactory = Spannable.Factory.getInstance();
    }

    /**
     * A new entry needs three matching edits: a put into mEmojiMap1, its mirror into mEmojiMap2
     * and a slot in the emoji array above.
     */
    private static void initFaceMaps() {
        // Keys are written as UTF-16 escapes; a key is either one char or a surrogate pair, so its
        // String length is 1 or 2, which is what the cursor arithmetic in appendTextToInputText
        // counts.
        mEmojiMap1.put("\uD83D\uDE03", R.drawable.u1f603);
        mEmojiMap1.put("\uD83D\uDE00", R.drawable.u1f600);
        mEmojiMap1.put("\uD83D\uDE0A", R.drawable.u1f60a);
        mEmojiMap1.put("\u263A", R.drawable.u263a);
        mEmojiMap1.put("\uD83D\uDE09", R.drawable.u1f609);
        mEmojiMap1.put("\uD83D\uDE0D", R.drawable.u1f60d);
        mEmojiMap1.put("\uD83D\uDE18", R.drawable.u1f618);
        mEmojiMap1.put("\uD83D\uDE1A", R.drawable.u1f61a);
        mEmojiMap1.put("\uD83D\uDE1C", R.drawable.u1f61c);
        mEmojiMap1.put("\uD83D\uDE1D", R.drawable.u1f61d);
        mEmojiMap1.put("\uD83D\uDE33", R.drawable.u1f633);
        mEmojiMap1.put("\uD83D\uDE01", R.drawable.u1f601);
        mEmojiMap1.put("\uD83D\uDE14", R.drawable.u1f614);
        mEmojiMap1.put("\uD83D\uDE0C", R.drawable.u1f60c);
        mEmojiMap1.put("\uD83D\uDE12", R.drawable.u1f612);
        mEmojiMap1.put("\uD83D\uDE1F", R.drawable.u1f61f);
        mEmojiMap1.put("\uD83D\uDE1E", R.drawable.u1f61e);
        mEmojiMap1.put("\uD83D\uDE23", R.drawable.u1f623);
        mEmojiMap1.put("\uD83D\uDE22", R.drawable.u1f622);
        mEmojiMap1.put("\uD83D\uDE02", R.drawable.u1f602);
        mEmojiMap1.put("\uD83D\uDE2D", R.drawable.u1f62d);
        mEmojiMap1.put("\uD83D\uDE2A", R.drawable.u1f62a);
        mEmojiMap1.put("\uD83D\uDE30", R.drawable.u1f630);
        mEmojiMap1.put("\uD83D\uDE05", R.drawable.u1f605);
        mEmojiMap1.put("\uD83D\uDE13", R.drawable.u1f613);
        mEmojiMap1.put("\uD83D\uDE2B", R.drawable.u1f62b);
        mEmojiMap1.put("\uD83D\uDE29", R.drawable.u1f629);
        mEmojiMap1.put("\uD83D\uDE28", R.drawable.u1f628);
        mEmojiMap1.put("\uD83D\uDE31", R.drawable.u1f631);
        mEmojiMap1.put("\uD83D\uDE21", R.drawable.u1f621);
        mEmojiMap1.put("\uD83D\uDE24", R.drawable.u1f624);
        mEmojiMap1.put("\uD83D\uDE16", R.drawable.u1f616);
        mEmojiMap1.put("\uD83D\uDE06", R.drawable.u1f606);
        mEmojiMap1.put("\uD83D\uDE0B", R.drawable.u1f60b);
        mEmojiMap1.put("\uD83D\uDE37", R.drawable.u1f637);
        mEmojiMap1.put("\uD83D\uDE0E", R.drawable.u1f60e);
        mEmojiMap1.put("\uD83D\uDE34", R.drawable.u1f634);
        mEmojiMap1.put("\uD83D\uDE32", R.drawable.u1f632);
        mEmojiMap1.put("\uD83D\uDE35", R.drawable.u1f635);
        mEmojiMap1.put("\uD83D\uDE08", R.drawable.u1f608);
        mEmojiMap1.put("\uD83D\uDC7F", R.drawable.u1f47f);
        mEmojiMap1.put("\uD83D\uDE2F", R.drawable.u1f62f);
        mEmojiMap1.put("\uD83D\uDE2C", R.drawable.u1f62c);
        mEmojiMap1.put("\uD83D\uDE15", R.drawable.u1f615);
        mEmojiMap1.put("\uD83D\uDE36", R.drawable.u1f636);
        mEmojiMap1.put("\uD83D\uDE07", R.drawable.u1f607);
        mEmojiMap1.put("\uD83D\uDE0F", R.drawable.u1f60f);
        mEmojiMap1.put("\uD83D\uDE11", R.drawable.u1f611);
        mEmojiMap1.put("\uD83D\uDE48", R.drawable.u1f648);
        mEmojiMap1.put("\uD83D\uDE49", R.drawable.u1f649);
        mEmojiMap1.put("\uD83D\uDE4A", R.drawable.u1f64a);
        mEmojiMap1.put("\uD83D\uDC7D", R.drawable.u1f47d);
        mEmojiMap1.put("\uD83D\uDCA9", R.drawable.u1f4a9);
        mEmojiMap1.put("\u2764", R.drawable.u2764);
        mEmojiMap1.put("\uD83D\uDC94", R.drawable.u1f494);
        mEmojiMap1.put("\uD83D\uDD25", R.drawable.u1f525);
        mEmojiMap1.put("\uD83D\uDCA2", R.drawable.u1f4a2);
        mEmojiMap1.put("\uD83D\uDCA4", R.drawable.u1f4a4);
        mEmojiMap1.put("\uD83D\uDEAB", R.drawable.u1f6ab);
        mEmojiMap1.put("\u2B50", R.drawable.u2b50);
        mEmojiMap1.put("\u26A1", R.drawable.u26a1);
        mEmojiMap1.put("\uD83C\uDF19", R.drawable.u1f319);
        mEmojiMap1.put("\u2600", R.drawable.u2600);
        mEmojiMap1.put("\u26C5", R.drawable.u26c5);
        mEmojiMap1.put("\u2601", R.drawable.u2601);
        mEmojiMap1.put("\u2744", R.drawable.u2744);
        mEmojiMap1.put("\u2614", R.drawable.u2614);
        mEmojiMap1.put("\u26C4", R.drawable.u26c4);
        mEmojiMap1.put("\uD83D\uDC4D", R.drawable.u1f44d);
        mEmojiMap1.put("\uD83D\uDC4E", R.drawable.u1f44e);
        mEmojiMap1.put("\uD83E\uDD1D", R.drawable.u1f91d);
        mEmojiMap1.put("\uD83D\uDC4C", R.drawable.u1f44c);
        mEmojiMap1.put("\uD83D\uDC4A", R.drawable.u1f44a);
        mEmojiMap1.put("\u270A", R.drawable.u270a);
        mEmojiMap1.put("\u270C", R.drawable.u270c);
        mEmojiMap1.put("\u270B", R.drawable.u270b);
        mEmojiMap1.put("\uD83D\uDE4F", R.drawable.u1f64f);
        mEmojiMap1.put("\u261D", R.drawable.u261d);
        mEmojiMap1.put("\uD83D\uDC4F", R.drawable.u1f44f);
        mEmojiMap1.put("\uD83D\uDCAA", R.drawable.u1f4aa);
        mEmojiMap1.put("\uD83D\uDC6A", R.drawable.u1f46a);
        mEmojiMap1.put("\uD83D\uDC6B", R.drawable.u1f46b);
        mEmojiMap1.put("\uD83D\uDC7C", R.drawable.u1f47c);
        mEmojiMap1.put("\uD83D\uDC34", R.drawable.u1f434);
        mEmojiMap1.put("\uD83D\uDC36", R.drawable.u1f436);
        mEmojiMap1.put("\uD83D\uDC37", R.drawable.u1f437);
        mEmojiMap1.put("\uD83D\uDC7B", R.drawable.u1f47b);
        mEmojiMap1.put("\uD83C\uDF39", R.drawable.u1f339);
        mEmojiMap1.put("\uD83C\uDF3B", R.drawable.u1f33b);
        mEmojiMap1.put("\uD83C\uDF32", R.drawable.u1f332);
        mEmojiMap1.put("\uD83C\uDF84", R.drawable.u1f384);
        mEmojiMap1.put("\uD83C\uDF81", R.drawable.u1f381);
        mEmojiMap1.put("\uD83C\uDF89", R.drawable.u1f389);
        mEmojiMap1.put("\uD83D\uDCB0", R.drawable.u1f4b0);
        mEmojiMap1.put("\uD83C\uDF82", R.drawable.u1f382);
        mEmojiMap1.put("\uD83C\uDF56", R.drawable.u1f356);
        mEmojiMap1.put("\uD83C\uDF5A", R.drawable.u1f35a);
        mEmojiMap1.put("\uD83C\uDF66", R.drawable.u1f366);
        mEmojiMap1.put("\uD83C\uDF6B", R.drawable.u1f36b);
        mEmojiMap1.put("\uD83C\uDF49", R.drawable.u1f349);
        mEmojiMap1.put("\uD83C\uDF77", R.drawable.u1f377);
        mEmojiMap1.put("\uD83C\uDF7B", R.drawable.u1f37b);
        mEmojiMap1.put("\u2615", R.drawable.u2615);
        mEmojiMap1.put("\uD83C\uDFC0", R.drawable.u1f3c0);
        mEmojiMap1.put("\u26BD", R.drawable.u26bd);
        mEmojiMap1.put("\uD83C\uDFC2", R.drawable.u1f3c2);
        mEmojiMap1.put("\uD83C\uDFA4", R.drawable.u1f3a4);
        mEmojiMap1.put("\uD83C\uDFB5", R.drawable.u1f3b5);
        mEmojiMap1.put("\uD83C\uDFB2", R.drawable.u1f3b2);
        mEmojiMap1.put("\uD83C\uDC04", R.drawable.u1f004);
        mEmojiMap1.put("\uD83D\uDC51", R.drawable.u1f451);
        mEmojiMap1.put("\uD83D\uDC84", R.drawable.u1f484);
        mEmojiMap1.put("\uD83D\uDC8B", R.drawable.u1f48b);
        mEmojiMap1.put("\uD83D\uDC8D", R.drawable.u1f48d);
        mEmojiMap1.put("\uD83D\uDCDA", R.drawable.u1f4da);
        mEmojiMap1.put("\uD83C\uDF93", R.drawable.u1f393);
        mEmojiMap1.put("\u270F", R.drawable.u270f);
        mEmojiMap1.put("\uD83C\uDFE1", R.drawable.u1f3e1);
        mEmojiMap1.put("\uD83D\uDEBF", R.drawable.u1f6bf);
        mEmojiMap1.put("\uD83D\uDCA1", R.drawable.u1f4a1);
        mEmojiMap1.put("\uD83D\uDCDE", R.drawable.u1f4de);
        mEmojiMap1.put("\uD83D\uDCE2", R.drawable.u1f4e2);
        mEmojiMap1.put("\uD83D\uDD56", R.drawable.u1f556);
        mEmojiMap1.put("\u23F0", R.drawable.u23f0);
        mEmojiMap1.put("\u23F3", R.drawable.u23f3);
        mEmojiMap1.put("\uD83D\uDCA3", R.drawable.u1f4a3);
        mEmojiMap1.put("\uD83D\uDD2B", R.drawable.u1f52b);
        mEmojiMap1.put("\uD83D\uDC8A", R.drawable.u1f48a);
        mEmojiMap1.put("\uD83D\uDE80", R.drawable.u1f680);
        mEmojiMap1.put("\uD83C\uDF0F", R.drawable.u1f30f);

        // Each id here must map back to the exact string used as its key in mEmojiMap1, otherwise
        // converting a string to an id and back yields a different string.
        mEmojiMap2.put(R.drawable.u1f603, "\uD83D\uDE03");
        mEmojiMap2.put(R.drawable.u1f600, "\uD83D\uDE00");
        mEmojiMap2.put(R.drawable.u1f60a, "\uD83D\uDE0A");
        mEmojiMap2.put(R.drawable.u263a , "\u263A");
        mEmojiMap2.put(R.drawable.u1f609, "\uD83D\uDE09");
        mEmojiMap2.put(R.drawable.u1f60d, "\uD83D\uDE0D");
        mEmojiMap2.put(R.drawable.u1f618, "\uD83D\uDE18");
        mEmojiMap2.put(R.drawable.u1f61a, "\uD83D\uDE1A");
        mEmojiMap2.put(R.drawable.u1f61c, "\uD83D\uDE1C");
        mEmojiMap2.put(R.drawable.u1f61d, "\uD83D\uDE1D");
        mEmojiMap2.put(R.drawable.u1f633, "\uD83D\uDE33");
        mEmojiMap2.put(R.drawable.u1f601, "\uD83D\uDE01");
        mEmojiMap2.put(R.drawable.u1f614, "\uD83D\uDE14");
        mEmojiMap2.put(R.drawable.u1f60c, "\uD83D\uDE0C");
        mEmojiMap2.put(R.drawable.u1f612, "\uD83D\uDE12");
        mEmojiMap2.put(R.drawable.u1f61f, "\uD83D\uDE1F");
        mEmojiMap2.put(R.drawable.u1f61e, "\uD83D\uDE1E");
        mEmojiMap2.put(R.drawable.u1f623, "\uD83D\uDE23");
        mEmojiMap2.put(R.drawable.u1f622, "\uD83D\uDE22");
        mEmojiMap2.put(R.drawable.u1f602, "\uD83D\uDE02");
        mEmojiMap2.put(R.drawable.u1f62d, "\uD83D\uDE2D");
        mEmojiMap2.put(R.drawable.u1f62a, "\uD83D\uDE2A");
        mEmojiMap2.put(R.drawable.u1f630, "\uD83D\uDE30");
        mEmojiMap2.put(R.drawable.u1f605, "\uD83D\uDE05");
        mEmojiMap2.put(R.drawable.u1f613, "\uD83D\uDE13");
        mEmojiMap2.put(R.drawable.u1f62b, "\uD83D\uDE2B");
        mEmojiMap2.put(R.drawable.u1f629, "\uD83D\uDE29");
        mEmojiMap2.put(R.drawable.u1f628, "\uD83D\uDE28");
        mEmojiMap2.put(R.drawable.u1f631, "\uD83D\uDE31");
        mEmojiMap2.put(R.drawable.u1f621, "\uD83D\uDE21");
        mEmojiMap2.put(R.drawable.u1f624, "\uD83D\uDE24");
        mEmojiMap2.put(R.drawable.u1f616, "\uD83D\uDE16");
        mEmojiMap2.put(R.drawable.u1f606, "\uD83D\uDE06");
        mEmojiMap2.put(R.drawable.u1f60b, "\uD83D\uDE0B");
        mEmojiMap2.put(R.drawable.u1f637, "\uD83D\uDE37");
        mEmojiMap2.put(R.drawable.u1f60e, "\uD83D\uDE0E");
        mEmojiMap2.put(R.drawable.u1f634, "\uD83D\uDE34");
        mEmojiMap2.put(R.drawable.u1f632, "\uD83D\uDE32");
        mEmojiMap2.put(R.drawable.u1f635, "\uD83D\uDE35");
        mEmojiMap2.put(R.drawable.u1f608, "\uD83D\uDE08");
        mEmojiMap2.put(R.drawable.u1f47f, "\uD83D\uDC7F");
        mEmojiMap2.put(R.drawable.u1f62f, "\uD83D\uDE2F");
        mEmojiMap2.put(R.drawable.u1f62c, "\uD83D\uDE2C");
        mEmojiMap2.put(R.drawable.u1f615, "\uD83D\uDE15");
        mEmojiMap2.put(R.drawable.u1f636, "\uD83D\uDE36");
        mEmojiMap2.put(R.drawable.u1f607, "\uD83D\uDE07");
        mEmojiMap2.put(R.drawable.u1f60f, "\uD83D\uDE0F");
        mEmojiMap2.put(R.drawable.u1f611, "\uD83D\uDE11");
        mEmojiMap2.put(R.drawable.u1f648, "\uD83D\uDE48");
        mEmojiMap2.put(R.drawable.u1f649, "\uD83D\uDE49");
        mEmojiMap2.put(R.drawable.u1f64a, "\uD83D\uDE4A");
        mEmojiMap2.put(R.drawable.u1f47d, "\uD83D\uDC7D");
        mEmojiMap2.put(R.drawable.u1f4a9, "\uD83D\uDCA9");
        mEmojiMap2.put(R.drawable.u2764, "\u2764");
        mEmojiMap2.put(R.drawable.u1f494, "\uD83D\uDC94");
        mEmojiMap2.put(R.drawable.u1f525, "\uD83D\uDD25");
        mEmojiMap2.put(R.drawable.u1f4a2, "\uD83D\uDCA2");
        mEmojiMap2.put(R.drawable.u1f4a4, "\uD83D\uDCA4");
        mEmojiMap2.put(R.drawable.u1f6ab, "\uD83D\uDEAB");
        mEmojiMap2.put(R.drawable.u2b50,  "\u2B50");
        mEmojiMap2.put(R.drawable.u26a1,  "\u26A1");
        mEmojiMap2.put(R.drawable.u1f319, "\uD83C\uDF19");
        mEmojiMap2.put(R.drawable.u2600 , "\u2600");
        mEmojiMap2.put(R.drawable.u26c5,  "\u26C5");
        mEmojiMap2.put(R.drawable.u2601,  "\u2601");
        mEmojiMap2.put(R.drawable.u2744,  "\u2744");
        mEmojiMap2.put(R.drawable.u2614,  "\u2614");
        mEmojiMap2.put(R.drawable.u26c4,  "\u26C4");
        mEmojiMap2.put(R.drawable.u1f44d, "\uD83D\uDC4D");
        mEmojiMap2.put(R.drawable.u1f44e, "\uD83D\uDC4E");
        mEmojiMap2.put(R.drawable.u1f91d, "\uD83E\uDD1D");
        mEmojiMap2.put(R.drawable.u1f44c, "\uD83D\uDC4C");
        mEmojiMap2.put(R.drawable.u1f44a, "\uD83D\uDC4A");
        mEmojiMap2.put(R.drawable.u270a,  "\u270A");
        mEmojiMap2.put(R.drawable.u270c,  "\u270C");
        mEmojiMap2.put(R.drawable.u270b,  "\u270B");
        mEmojiMap2.put(R.drawable.u1f64f, "\uD83D\uDE4F");
        mEmojiMap2.put(R.drawable.u261d,  "\u261D");
        mEmojiMap2.put(R.drawable.u1f44f, "\uD83D\uDC4F");
        mEmojiMap2.put(R.drawable.u1f4aa, "\uD83D\uDCAA");
        mEmojiMap2.put(R.drawable.u1f46a, "\uD83D\uDC6A");
        mEmojiMap2.put(R.drawable.u1f46b, "\uD83D\uDC6B");
        mEmojiMap2.put(R.drawable.u1f47c, "\uD83D\uDC7C");
        mEmojiMap2.put(R.drawable.u1f434, "\uD83D\uDC34");
        mEmojiMap2.put(R.drawable.u1f436, "\uD83D\uDC36");
        mEmojiMap2.put(R.drawable.u1f437, "\uD83D\uDC37");
        mEmojiMap2.put(R.drawable.u1f47b, "\uD83D\uDC7B");
        mEmojiMap2.put(R.drawable.u1f339, "\uD83C\uDF39");
        mEmojiMap2.put(R.drawable.u1f33b, "\uD83C\uDF3B");
        mEmojiMap2.put(R.drawable.u1f332, "\uD83C\uDF32");
        mEmojiMap2.put(R.drawable.u1f384, "\uD83C\uDF84");
        mEmojiMap2.put(R.drawable.u1f381, "\uD83C\uDF81");
        mEmojiMap2.put(R.drawable.u1f389, "\uD83C\uDF89");
        mEmojiMap2.put(R.drawable.u1f4b0, "\uD83D\uDCB0");
        mEmojiMap2.put(R.drawable.u1f382, "\uD83C\uDF82");
        mEmojiMap2.put(R.drawable.u1f356, "\uD83C\uDF56");
        mEmojiMap2.put(R.drawable.u1f35a, "\uD83C\uDF5A");
        mEmojiMap2.put(R.drawable.u1f366, "\uD83C\uDF66");
        mEmojiMap2.put(R.drawable.u1f36b, "\uD83C\uDF6B");
        mEmojiMap2.put(R.drawable.u1f349, "\uD83C\uDF49");
        mEmojiMap2.put(R.drawable.u1f377, "\uD83C\uDF77");
        mEmojiMap2.put(R.drawable.u1f37b, "\uD83C\uDF7B");
        mEmojiMap2.put(R.drawable.u2615,  "\u2615");
        mEmojiMap2.put(R.drawable.u1f3c0, "\uD83C\uDFC0");
        mEmojiMap2.put(R.drawable.u26bd,  "\u26BD");
        mEmojiMap2.put(R.drawable.u1f3c2, "\uD83C\uDFC2");
        mEmojiMap2.put(R.drawable.u1f3a4, "\uD83C\uDFA4");
        mEmojiMap2.put(R.drawable.u1f3b5, "\uD83C\uDFB5");
        mEmojiMap2.put(R.drawable.u1f3b2, "\uD83C\uDFB2");
        mEmojiMap2.put(R.drawable.u1f004, "\uD83C\uDC04");
        mEmojiMap2.put(R.drawable.u1f451, "\uD83D\uDC51");
        mEmojiMap2.put(R.drawable.u1f484, "\uD83D\uDC84");
        mEmojiMap2.put(R.drawable.u1f48b, "\uD83D\uDC8B");
        mEmojiMap2.put(R.drawable.u1f48d, "\uD83D\uDC8D");
        mEmojiMap2.put(R.drawable.u1f4da, "\uD83D\uDCDA");
        mEmojiMap2.put(R.drawable.u1f393, "\uD83C\uDF93");
        mEmojiMap2.put(R.drawable.u270f,  "\u270F");
        mEmojiMap2.put(R.drawable.u1f3e1, "\uD83C\uDFE1");
        mEmojiMap2.put(R.drawable.u1f6bf, "\uD83D\uDEBF");
        mEmojiMap2.put(R.drawable.u1f4a1, "\uD83D\uDCA1");
        mEmojiMap2.put(R.drawable.u1f4de, "\uD83D\uDCDE");
        mEmojiMap2.put(R.drawable.u1f4e2, "\uD83D\uDCE2");
        mEmojiMap2.put(R.drawable.u1f556, "\uD83D\uDD56");
        mEmojiMap2.put(R.drawable.u23f0,  "\u23F0");
        mEmojiMap2.put(R.drawable.u23f3,  "\u23F3");
        mEmojiMap2.put(R.drawable.u1f4a3, "\uD83D\uDCA3");
        mEmojiMap2.put(R.drawable.u1f52b, "\uD83D\uDD2B");
        mEmojiMap2.put(R.drawable.u1f48a, "\uD83D\uDC8A");
        mEmojiMap2.put(R.drawable.u1f680, "\uD83D\uDE80");
        mEmojiMap2.put(R.drawable.u1f30f, "\uD83C\uDF0F");
    }

    private static void addPattern(Map<Pattern, Integer> map, String smile,
                                   int resource) {
        // Pattern.quote makes the string match literally, so any character in it that happens to
        // be a regex metacharacter cannot change what is matched.
        map.put(Pattern.compile(Pattern.quote(smile)), resource);
    }

    /**
     * Attaches an ImageSpan of size by size pixels over every occurrence of every known string in
     * spannable, in place, and returns true if at least one span was set. Images lying wholly
     * inside a match are replaced, so running it twice on the same text does not stack images,
     * while a match overlapped by an image reaching outside it is left alone. Drawables are loaded
     * through the given context's resources.
     */
    public static boolean addSmiles(Context context, Spannable spannable,
                                    int size) {
        boolean hasChanges = false;
        // Patterns are applied one after another to the same spannable, so spans set for an
        // earlier pattern are seen by the overlap check of later ones.
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            // Each find resumes after the previous match, so the same string repeated back to back
            // gets one span per occurrence.
            while (matcher.find()) {
                boolean set = true;
                // Every ImageSpan overlapping the match is checked; one that lies wholly inside
                // the match is removed so the new image takes its place.
                for (ImageSpan span : spannable.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        // An image reaches outside this match, so the match keeps that image and
                        // gets none; remaining overlapping spans are not examined, and any already
                        // removed in this loop stay removed.
                        set = false;
                        break;
                    }
                if (set) {
                    hasChanges = true;

                    Drawable d = context.getResources().getDrawable(
                            entry.getValue());
                    // Bounds of 0,0,size,size make the image a square of size pixels, for example
                    // 54 by 54 when size is 54, whatever the drawable's own dimensions.
                    d.setBounds(0, 0, size, size);
                    // ALIGN_BOTTOM lines the image's bottom up with the line's bottom;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the match
                    // out of the span.
                    spannable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    /**
     * Inserts append at the cursor, or over the selection, with MAX_TEXT as the cap.
     */
    public static void appendTextToInputText(String append, EditText text) {
        appendTextToInputText(append, text, MAX_TEXT);
    }

    /**
     * Replaces the selection, or inserts at the cursor, with text, re-renders the whole field with
     * images and puts the cursor right after the inserted text. A null editText, empty text or an
     * insert that would exceed maxLength does nothing and gives no signal to the caller.
     */
    public static void appendTextToInputText(String text, EditText editText, int maxLength) {
        if (editText != null) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            String originStr = editText.getText().toString();
            int originLen = originStr.length();
            int appendLen = text.length();

            // The cap counts the whole current text plus the insert, including any selected part
            // the insert would replace; with maxLength 1000, 998 chars in the field and a 2-char
            // key the insert goes ahead because 1000 is not over, while 999 chars drop it.
            if ((originLen + appendLen) > maxLength) {
                return;
            } else {
                // Start and end come from the selection, in text order even when it was made
                // backwards; when nothing is selected they are equal, and nothing is removed.
                int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());

                // For field "abcdef" with the selection from 4 back to 2, start is 2 and end is 4,
                // head is "ab" and tail is "ef", so inserting "XY" gives "abXYef" and the cursor
                // is later set to 4.
                String head=originStr.substring(0, start);
                String tail=originStr.substring(end);
                String allText=head+text+tail;

                // The whole text is re-rendered, not just the insert, because setText below
                // replaces the field's content and its spans; the context is the application
                // instance and the image size comes from the two-argument getSmiledText.
                Spannable emojitext = EmojiUtil.getSmiledText(MyApplication.getInstance(), allText);
                if (null != emojitext) {
                    editText.setText(emojitext);
                } else {
                    editText.setText(allText);
                }
                // start plus the inserted length in chars puts the cursor just after the insert; a
                // surrogate-pair key moves it by 2, so it still lands on a character boundary.
                editText.setSelection(start+appendLen);
            }
        }
    }

    /**
     * Null or empty input yields a new empty Spannable rather than null. Otherwise the image size
     * is ActivityUtil.dip2px applied to 18 with the application instance, while the given context
     * is only used to load drawables.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return spannableFactory.newSpannable("");
        }
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable, ActivityUtil.dip2px(MyApplication
                .getInstance(), 18));
        return spannable;
    }

    /**
     * Same as the overload above with an explicit pixel size, but without its empty check, so text
     * goes to the factory as given and spans are added in place on the new Spannable.
     */
    public static Spannable getSmiledText(Context context, CharSequence text,
                                          int size) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable, size);
        return spannable;
    }

    /**
     * Returns true when key contains any known string anywhere, since find looks for a match at
     * any position rather than requiring the whole key to match; plain letters followed by one
     * mapped string still give true. Patterns are tried until the first hit, so the result does
     * not depend on the map's iteration order.
     */
    public static boolean containsKey(String key) {
        boolean found = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(key);
            if (matcher.find()) {
                found = true;
                break;
            }
        }

        return found;
    }
}

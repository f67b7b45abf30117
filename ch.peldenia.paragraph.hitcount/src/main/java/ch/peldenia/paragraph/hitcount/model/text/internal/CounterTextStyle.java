package ch.peldenia.paragraph.hitcount.model.text.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.generator.IGeneratableHitcountParagraph;
import ch.peldenia.paragraph.hitcount.model.Alignment;
import ch.peldenia.paragraph.hitcount.model.text.ICounterTextStyle;
import ch.peldenia.paragraph.hitcount.nls.Messages;
import ch.peldenia.util.text.php.PHPCodeWriter;

/**
 * This Class defines how a Counter looks like, including values for alignment
 * [ Left | Center | Right ] and a Display Text. <br>
 * <br>
 * The Display Text consists of Variables. The Variables are identified with
 * following Pattern: [d]: Current Day [t]: Total Hit Count <br>
 * It is possible to combine these Patterns with additional Text. <br>
 * <br>
 * <br>
 * Pseudo Example: This Text Style has Alignment Center and following Display
 * Text: "Today it was [d]" <br>
 * Generates an Element which is aligned centered and displays following
 * Information: "Today it was 11"
 * 
 * 
 */
public class CounterTextStyle extends Entity implements ICounterTextStyle {
	private String fDisplayText;
	private Alignment fAlignment;

	/**
	 * 
	 * @param parent
	 * @return a new empty Style
	 */
	static public CounterTextStyle create(IEntity parent) {
		CounterTextStyle result = new CounterTextStyle();
		result.init(parent);
		return result;
	}

	
	@Override
	public void changeAlignment(IUpdateTransaction trx, Alignment alignment) {
		// An unchanged value returns early, so no update is recorded and no PROPERTY_CHANGED is
		// sent.
		if (fAlignment.equals(alignment)) {
			return;
		}
		setAlignment(alignment);
		// The entity is registered in the transaction before listeners are notified.
		trx.update(this);
		notify(trx, ICounterTextStyle.PROPERTY_CHANGED);
	}

	@Override
	public void changeDisplayText(IUpdateTransaction trx, String displayText) {
		if (fDisplayText.equals(displayText)) {
			return;
		}
		setDisplayText(displayText);
		trx.update(this);
		notify(trx, ICounterTextStyle.PROPERTY_CHANGED);
	}

	public IEntity copy(IUpdateTransaction trx, IEntity parent) {
		// The copy starts from the init defaults and then takes this style's values. It is saved
		// rather than updated because it is a new entity.
		CounterTextStyle copy = create(parent);
		copy.setAlignment(getAlignment());
		copy.setDisplayText(getDisplayText());
		trx.save(copy);
		return copy;
	}

	@Override
	public Alignment getAlignment() {
		return fAlignment;
	}

	/**
	 * The ordinal ties stored data to the declaration order of Alignment, so reordering its
	 * constants changes what stored values mean.
	 */
	public int getAlignmentOrdinal() {
		return fAlignment.ordinal();
	}

	@Override
	public String getDescription() {
		if (fDisplayText.isEmpty()) {
			return getLabel();
		}
		// An empty display text gives only the label. Otherwise the result is the label, " - ",
		// then the text, such as label + " - Today it was [d]".
		return getLabel() + " " + "-" + " " + fDisplayText;
	}

	@Override
	public String getDisplayText() {
		return fDisplayText;
	}

	public String getLabel() {
		return Messages.hitcount4;
	}

	@Override
	public String getPHPScript(IGeneratableHitcountParagraph hitcountGenerate) {
		PHPCodeWriter script = new PHPCodeWriter();
		// Echoes the result of replaceFields on the PHP object named "hitcount" plus the unique
		// postfix. The text passed is the generator's display text.
		script.phpStart()
				.echo()
				.methodCallWithStringArgsFor(
						"hitcount" + hitcountGenerate.getUniquePostFix(),
						"replaceFields",
						new String[] { hitcountGenerate.getDisplayText() })
				.phpEnd();
		return script.toString();
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	public void setAlignmentOrdinal(int ordinal) {
		// An ordinal outside 0..values().length-1 throws ArrayIndexOutOfBoundsException.
		fAlignment = Alignment.values()[ordinal];
	}

	private void init(IEntity parent) {
		super.init();
		setParent(parent);
		// Defaults are center and an empty string, so the equals and isEmpty calls do not meet a
		// null text on a new style.
		setAlignment(Alignment.center);
		setDisplayText("");
	}

	private void setAlignment(Alignment alignment) {
		fAlignment = alignment;
	}

	private void setDisplayText(String displayText) {
		fDisplayText = displayText;
	}

}

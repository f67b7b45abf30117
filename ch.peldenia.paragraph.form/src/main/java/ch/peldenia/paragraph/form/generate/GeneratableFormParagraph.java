/*
 * Adapts a form paragraph to page generation: the page template reads the form's HTML, hidden
 * fields, PHP validation and message code, sender, subject and layout flags through the public
 * getters here. Before generation it deploys the Zend log, mail and session modules and lets the
 * form action emit its extra output. HTML pieces come from one GenerateHtml that is built lazily
 * and shared by several getters. PHP code comes from visitors walked over the rows, and the unique
 * postfix ties the generated ids together.
 */
package ch.peldenia.paragraph.form.generate;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.generator.ZendUtil;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.paragraph.form.model.DesignType;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.action.IFormActionVisitor;
import ch.peldenia.paragraph.form.model.action.email.IEMailAction;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.util.collection.CollectionUtil;
import ch.peldenia.util.io.FileNameUtil;
import ch.peldenia.util.net.HostUtil;

import org.apache.commons.lang.StringUtils;

public class GeneratableFormParagraph
		extends
		GeneratableParagraph<IFormParagraph> {

	/**
	 * Created on first use and then kept, so it reflects the context and postfix as they were at
	 * that moment.
	 */
	private GenerateHtml fGenerateHtml;

	public GeneratableFormParagraph(IFormParagraph paragraph) {
		super(paragraph.getParagraphProxy());
	}

	@Override
	public void beforeGenerate(IFreemarkerContext freemarkerContext) {
		super.beforeGenerate(freemarkerContext);
		deployRequiredZendModules();
		// Runs after the superclass step and the module deployment, and receives the same postfix
		// as the HTML and PHP code.
		getParagraph()
				.getFormAction()
				.generateAdditionalOutput( getFreemarkerContext(), getContext(), getUniquePostFix() );
	}

	public GenerateHtml getGenerateHtml() {
		if (fGenerateHtml == null) {
			fGenerateHtml = new GenerateHtml(getParagraph(), getContext(),
					getUniquePostFix());
		}
		return fGenerateHtml;
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getHiddenFields() {
		return getGenerateHtml().getHiddenFields();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getHostName() {
		// Website Url ermitteln, notfalls Standardurl angeben.
		String url = GeneratorUtil.getHostAddress().toString();
		url = url.equals("http://") ? "http://www.sitebuilder.example/" : url;
		return HostUtil.extractHost(url);
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getHtmlContent() {
		return getGenerateHtml().getCode();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getMailSubject() {
		return getAnchorCaption();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getMandatoryFieldMessage() {
		return getGenerateHtml().getMandatoryFieldMessage();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getParagraphId() {
		// The same postfix is passed to GenerateHtml, the validation visitor and the form action.
		return getUniquePostFix();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getPhpFileName() {
		// php received die eingaben von formular und validiert diese.
		return getParagraph().getFormAction().getFormActionUrl(getContext(), getUniquePostFix());
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getPhpMessage() {
		// A new visitor is made on each call; rows accept it in list order and it accumulates
		// their code.
		GeneratePHPMessageVisitor phpMessageVisitor = new GeneratePHPMessageVisitor();

		for (IRow row : CollectionUtil.iterableIterator(getParagraph().getRowListIterator())) {
			row.accept(phpMessageVisitor);
		}
		return phpMessageVisitor.getCode();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getPhpValidation() {
		GeneratePHPValidationVisitor phpValidationVisitor = new GeneratePHPValidationVisitor(
				getUniquePostFix());
		for (IRow row : CollectionUtil.iterableIterator( getParagraph().getRowListIterator())) {
			row.accept(phpValidationVisitor);
		}
		return phpValidationVisitor.getCode();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public String getSender() {
		// Stays empty unless the form action is an email action, since only the visit below
		// appends to it.
		final StringBuilder result = new StringBuilder();
		getParagraph().getFormAction().accept(new IFormActionVisitor.Adapter() {

			@Override
			public void visit(IEMailAction emailAction) {
				if (emailAction.getSenderAddress() != null
						&& !emailAction.getSenderAddress().isEmpty()) {
					result.append(StringUtils.trim(emailAction.getSenderAddress()));
				} else {
					// Without a sender address, the normalized and trimmed paragraph name is
					// joined to the host, or Messages.form56 when that name is empty, e.g. name n
					// and host h give "n@h".
					String name =  FileNameUtil.normalizeFileName(getParagraph().getParagraphProxy().getName()).trim();
					name = name.isEmpty() ? Messages.form56 : name;
					result.append(name).append("@" ).append(getHostName());
				}
			}
		});
		return result.toString();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public boolean hasRequireFields() {
		return getGenerateHtml().hasRequireFields();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public boolean hasResetButton() {
		return getParagraph().isResetButton();
	}

	@SuppressWarnings("unused")
	// accessed from freemarker
	public boolean isDoubleColumn() {
		// DesignType is an enum, so an identity comparison is enough.
		if (getParagraph().getDesign() == DesignType.DOUBLE_COLUMN) {
			return true;
		}
		return false;
	}

	@Override
	public void setUp(IGeneratorContext generatorContext) {
		super.setUp(generatorContext);
	}

	protected void postSetUp() {
		// Takes only the generator context, not this paragraph's rows.
		GenerateHtml.setUpJavascriptValidation(getContext());
	}
	
	private void deployRequiredZendModules() {
		ZendUtil.zendLog();
		ZendUtil.zendMail();
		ZendUtil.zendSession();
	}
}

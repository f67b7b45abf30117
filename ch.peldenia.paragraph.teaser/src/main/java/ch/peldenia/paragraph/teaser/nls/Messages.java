package ch.peldenia.paragraph.teaser.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * Holds the translated teaser texts as public static String fields. The static block below fills
 * them when the class is first loaded. Texts containing {0} or {1} are format patterns whose
 * placeholders are filled in at the call site.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle the fields are read from. The trailing marker stops
	 * Eclipse's string-externalization check from flagging this literal.
	 */
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.teaser.nls.I18n"; //$NON-NLS-1$

	static {
		// Runs once at class load, before any field is read. The fields are only filled after this
		// call, so it has to stay in the static initializer.
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The class is used only through its static fields, so it is never instantiated.
	 */
	private Messages() {
	}


	/**
	 * label:= The source element provider needs to implement the interface ISourceElementProvider.
	 **/
	public static String teaser0;
	/**
	 * label1:= Could not find source element provider with label: {0}
	 **/
	public static String teaser1;
	/**
	 * text1:= The container of a teaser must either provide a location object or has to be a location itself.
	 **/
	public static String teaser10;
	/**
	 * text2:= Target not present (Please select a Target)
	 **/
	public static String teaser11;
	/**
	 * text3:= This kind of teaser does not support targets
	 **/
	public static String teaser12;
	/**
	 * name:= An automatic source provider must specify a sort criteria
	 **/
	public static String teaser13;
	/**
	 * name2:= Cannot remove a location, where it is (possibly) referenced by content elements.
	 **/
	public static String teaser14;
	/**
	 * name3:= Please select location first before selecting a target.
	 **/
	public static String teaser15;
	/**
	 * name4:= Resource contains an invalid object/type combination for resource type: {0}
	 **/
	public static String teaser16;
	/**
	 * name5:= Cannot create new resources in a refinement of type: {0}
	 **/
	public static String teaser17;
	/**
	 * name6:= Couldn't find a resource type for objectType {0}
	 **/
	public static String teaser18;
	/**
	 * label2:= The presentation style needs to implement the interface IPresentationStyle.
	 **/
	public static String teaser19;
	/**
	 * label3:= Could not find presentation style with type: {0}
	 **/
	public static String teaser2;
	/**
	 * label4:= The filter needs to implement the interface IFilter.
	 **/
	public static String teaser20;
	/**
	 * label5:= Could not find filter with type: {0}
	 **/
	public static String teaser21;
	/**
	 * label6:= The sorter needs to implement the interface ISorter.
	 **/
	public static String teaser22;
	/**
	 * label7:= Could not find sorter with type: {0}
	 **/
	public static String teaser23;
	/**
	 * text1:= Location
	 **/
	public static String teaser24;
	/**
	 * text2:= Target
	 **/
	public static String teaser25;
	/**
	 * text3:= Refinement
	 **/
	public static String teaser26;
	/**
	 * text4:= The filter hasn't typeId {0}.
	 **/
	public static String teaser27;
	/**
	 * text5:= The presentation style hasn't typeId {0}.
	 **/
	public static String teaser28;
	/**
	 * name:= Teaser
	 **/
	public static String teaser3;
	/**
	 * name1:= The automatic element provider hasn't typeId {0}.
	 **/
	public static String teaser30;
	/**
	 * name2:= The custom element provider hasn't typeId {0}.
	 **/
	public static String teaser31;
	/**
	 * name3:= The navigation page content reference hasn't typeId {0}.
	 **/
	public static String teaser32;
	/**
	 * name4:= The source element provider hasn't typeId {0}.
	 **/
	public static String teaser33;
	/**
	 * name6:= Cannot add more than one element provider.
	 **/
	public static String teaser35;
	/**
	 * name7:= Cannot add more than one target.
	 **/
	public static String teaser36;
	/**
	 * name8:= Cannot add more than one source provider.
	 **/
	public static String teaser37;
	/**
	 * name9:= Cannot add more than one sorter.
	 **/
	public static String teaser38;
	/**
	 * error_1:= Property {0} not found in object {1}.
	 **/
	public static String teaser4;
	/**
	 * error1:= Refining objects of type {0}, but target of type {1}.
	 **/
	public static String teaser40;
	/**
	 * error2:= Refining objects of type {0}, but target of type {1}.
	 **/
	public static String teaser41;
	/**
	 * errror3:= Target is null.
	 **/
	public static String teaser42;
	/**
	 * text1:= Teaser type
	 **/
	public static String teaser44;
	/**
	 * text2:= Source
	 **/
	public static String teaser45;
	/**
	 * text3:= Refinement
	 **/
	public static String teaser46;
	/**
	 * text5:= Source
	 **/
	public static String teaser48;
	/**
	 * text6:= Refinement
	 **/
	public static String teaser49;
	/**
	 * error_2:= Property {0} requires object of type {1}.
	 **/
	public static String teaser5;
	/**
	 * name_1:= Teaser
	 **/
	public static String teaser50;
	/**
	 * name1:= Target
	 **/
	public static String teaser52;
	/**
	 * name10:= You have to select a teaser type first
	 **/
	public static String teaser53;
	/**
	 * name11:= You selected a NavigationTree id, which is not not valid in the current context. The id of the current navigation tree is {0}.
	 **/
	public static String teaser54;
	/**
	 * name12:= Content Provider
	 **/
	public static String teaser55;
	/**
	 * name13:= Sorter
	 **/
	public static String teaser56;
	/**
	 * name14:= You have to select a presentation style first.
	 **/
	public static String teaser57;
	/**
	 * name15:= Live Image Presentation
	 **/
	public static String teaser58;
	/**
	 * name2:= Presentation Style
	 **/
	public static String teaser6;
	/**
	 * name17:= Deactivated
	 **/
	public static String teaser60;
	/**
	 * name18:= General
	 **/
	public static String teaser61;
	/**
	 * name19:= Present Referenced Content Images
	 **/
	public static String teaser62;
	/**
	 * name20:= Filter
	 **/
	public static String teaser63;
	/**
	 * name21:= Select a target.
	 **/
	public static String teaser64;
	/**
	 * name22:= Select a teaser type.
	 **/
	public static String teaser65;
	/**
	 * name23:= Present Referenced Content Videos
	 **/
	public static String teaser66;
	/**
	 * name24:= Presentation and Filter Style
	 **/
	public static String teaser67;
	/**
	 * name25:= Select a presentation style.
	 **/
	public static String teaser68;
	/**
	 * name26:= A content provider needs to be defined
	 **/
	public static String teaser69;
	/**
	 * name3:= Image Size
	 **/
	public static String teaser7;
	/**
	 * name30:= Please select a source element provider first.
	 **/
	public static String teaser70;
	/**
	 * name31:= Please select a target first.
	 **/
	public static String teaser71;
	/**
	 * name32:= The selected reference was not found in the selected custom element provider.
	 **/
	public static String teaser72;
	/**
	 * name33:= Hide when empty
	 **/
	public static String teaser73;
	/**
	 * name4:= Image Location
	 **/
	public static String teaser8;
	/**
	 * name5:= Choose the repository for images. Images can be found in the selected repo.
	 **/
	public static String teaser9;
}

/*
 * Defines the command-line options, each with a long name, a description and a default. applyTo
 * registers one option with commons-cli, getValue reads its parsed value or the default, and isSet
 * reports whether it was given.
 */
package ch.peldenia.core.application;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;

public enum PeldeniaOptions {

	DB_CREATE("peldenia.dbCreate","Gibt an, ob die DB neu erzeugt werden soll","false"),

	DB_STARTUP("peldenia.dbStartUp","Der Zeitpunkt bei welchem die DB gestart werden soll: lzay oder startUp","lazy"),

	PROJECT_PATH("peldenia.projectPath","Der Pfad zur einem Peldenia Projekt","<none>"),

	DB_UPDATE_SCHEMA("peldenia.dbUpdateSchema","peldenia.dbUpdateSchema","false"),

	TEST_PELDENIA("peldenia.test","Peldenia im Testmodus starten","false"),
	;

	

	private final String fName;
	private final String fDescription;
	private  String fDefaultValue;
	

	private PeldeniaOptions(String name,String description,String defaultValue){
		fName=name;
		fDescription=description;
		fDefaultValue= defaultValue;
	}

	/**
	 * OptionBuilder keeps its settings in static state until create() uses them and resets them.
	 * These calls must therefore stay together right before create. The option has only a long
	 * name and takes an argument.
	 */
	public void applyTo(Options options){
		OptionBuilder.withLongOpt(fName);
		OptionBuilder.withDescription(fDescription);
		OptionBuilder.withValueSeparator('=');
		OptionBuilder.hasArg();

		Option option=OptionBuilder.create();
		options.addOption(option);


	}

	public String getName(){
		return 	fName;
	}

	public String getValue(CommandLine line) {
		return line.getOptionValue(fName, fDefaultValue);
	}

	public boolean isSet(CommandLine line) {
		return line.hasOption(fName);
	}

}

/*
 * Runs the application's lifecycle. Start first corrects the default locale and installs the
 * exception handler, the assertion handler and the JFace animator factory. It then parses the
 * launch arguments into ApplicationEnvironmentSettings and creates the SWT display. A startup
 * check through CilManager decides whether the workbench runs at all: only a start result leads to
 * createAndRunWorkbench with an ApplicationWorkbenchAdvisor, and the display is disposed on every
 * path out of start. Arguments are parsed before the workbench exists, so the settings are filled
 * in before the advisor reads ApplicationEnvironmentSettings.
 */
package ch.peldenia.core.application;

import ch.peldenia.cil.CilManager;
import ch.peldenia.cil.ICilManagerUIContext;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.ui.porta.PeldeniaCilManagerContext;
import ch.peldenia.util.LocaleUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.dialog.eclipse.WorkbenchAnimatorFactory;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.Parser;
import org.apache.commons.cli.PosixParser;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.misc.Policy;

/**
 * Executes application start and stop logic. An {@link ApplicationWorkbenchAdvisor} will be instantiated, which
 * implements application workbench specific hooks. It will setup the workbench specific window advisor
 * and action bar advisor.
 * 
 * @see ApplicationPlugin for plugin specific logic
 */
public class ApplicationRunner implements IApplication {

  public Object start(IApplicationContext context) {   
    // The locale is corrected first, so the default printed on the next line is already the
    // corrected one.
    correctLocale();
    System.out.println(Locale.getDefault());
    // The handlers are installed before argument parsing, so an Assert failure raised while
    // handling options already has the AssertionHandler in place.
    setupExceptionHandling();
    setupJface();
    // The APPLICATION_ARGS entry is cast to a String array inside parseArguments.
    parseArguments(context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
    
    // SWT graphics debugging is switched on only when a bundle named "ch.peldenia.debug" is
    // installed.
    Policy.DEBUG_SWT_GRAPHICS = Platform.getBundle("ch.peldenia.debug") != null;
    
    Display display = PlatformUI.createDisplay();
    
    try {
      // The check runs before the workbench is created. Any result other than start ends the
      // application without a workbench. applicationRunning tells the platform the application is
      // up, which takes down the splash screen. Exit maps to EXIT_OK and every other non-start
      // result maps to EXIT_RESTART.
      ICilManagerUIContext.Result result = CilManager.check(PeldeniaCilManagerContext.createStartupContext());
      
      if(!result.equals(ICilManagerUIContext.Result.start)){
        context.applicationRunning();
        return result.equals(ICilManagerUIContext.Result.exit) ? EXIT_OK : EXIT_RESTART;
      }
      
      // Blocks until the workbench closes. RETURN_RESTART maps to EXIT_RESTART and any other
      // return code to EXIT_OK.
      int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
      
      if (returnCode == PlatformUI.RETURN_RESTART) {
        return IApplication.EXIT_RESTART;
      }
      
      return IApplication.EXIT_OK;
    } 
    catch (Exception e) {
      // The failure is reported and then rethrown unchecked, so start returns no value in this
      // case. The finally block still disposes the display.
      PeldeniaExceptionHandler.handle(e);
      throw new RuntimeException(e);
    } 
    finally {
      display.dispose();
    }
  }

  public void stop() {
	  System.out.println("stop called");
  }
  
  private void correctLocale() {
    // Only an English or German default language is kept. Any other default, for example fr_FR, is
    // replaced by the locale of Language.de_CH.
    if(LocaleUtil.isDefaultLanguage("en") == false && LocaleUtil.isDefaultLanguage("de") == false) {
      Locale.setDefault(Language.de_CH.getLocale());
    }
  }

	
  /**
   * Copies one option's value from the parsed command line into its ApplicationEnvironmentSettings
   * setter. parseArguments calls this for every PeldeniaOptions constant, whether or not the
   * option was given, so each setter receives whatever getValue yields for an absent option. A
   * constant without a case reaches Assert.failArgument.
   */
  private void handleOption(CommandLine commandLine, PeldeniaOptions option){
    switch(option){
      case DB_CREATE:
        ApplicationEnvironmentSettings.setReCreateDb(option.getValue(commandLine));
        break;
      case DB_STARTUP:
        ApplicationEnvironmentSettings.setDbStartUp(option.getValue(commandLine));
        break;
      case PROJECT_PATH:
        ApplicationEnvironmentSettings.setProjectPath(option.getValue(commandLine));
        break;
      case DB_UPDATE_SCHEMA:
        ApplicationEnvironmentSettings.setDbUpdateSchema(option.getValue(commandLine));
        break;
      case TEST_PELDENIA:
        ApplicationEnvironmentSettings.setPeldeniaTest(option.getValue(commandLine));
        break;
      default:
        Assert.failArgument("Unregognized Option: " + option.name());
    }
  }

  /**
   * Registers the five Peldenia options plus a -D option that takes property=value pairs. It then
   * reduces the raw launcher arguments to -D and --peldenia. tokens and parses them. On a
   * ParseException the stack trace is printed and no setting is changed.
   */
  private void parseArguments(Object pArguments) {
    Options options = new Options();
    PeldeniaOptions.DB_CREATE.applyTo(options);
    PeldeniaOptions.DB_STARTUP.applyTo(options);
    PeldeniaOptions.PROJECT_PATH.applyTo(options);
    PeldeniaOptions.DB_UPDATE_SCHEMA.applyTo(options);
    PeldeniaOptions.TEST_PELDENIA.applyTo(options);
    
    // OptionBuilder keeps these settings in static state until create is called, so the calls must
    // stay together and end with create("D").
    OptionBuilder.withArgName( "property=value" );
    OptionBuilder.hasArg();
    OptionBuilder.withValueSeparator();
    OptionBuilder.withDescription( "java properties" );
    Option propertyOption = OptionBuilder.create( "D" );
    options.addOption(propertyOption);
    
    String[] arguments = (String[])pArguments;
    
    ArrayList<String> result = new ArrayList<String>();
    // result is only the accumulator that removeEclipseArguments fills and converts to the
    // returned array.
    arguments = removeEclipseArguments(arguments, result);
    
    CommandLine commandLine = null;
    try {
      Parser parser = new PosixParser();
      // Passing true makes parsing stop at the first unrecognized token instead of failing on it.
      commandLine = parser.parse(options, arguments, true);
    } catch(ParseException e) {
      e.printStackTrace();
      return;
    }
    
    for(PeldeniaOptions option : PeldeniaOptions.values()){
      handleOption(commandLine, option);
    }
  }
  
  /**
   * Removes the eclipse specific args and returns a new args array, which only contains
   * our args
   */
  private String[] removeEclipseArguments(String[] arguments,
                                    ArrayList<String> result) {
    // Keeps only tokens that start with "-D" or "--peldenia.". For example, {"-os","win32","-Dx=1"}
    // becomes {"-Dx=1"}. A value given as a separate token is dropped.
    for(int i = 0; i < arguments.length; i++) {
      String argument = arguments[i];
      if(argument.startsWith("-D") == true || argument.startsWith("--peldenia.") == true) {
        result.add(argument);
      }
    }
    // The returned array is sized exactly to the kept tokens; an input with none of them yields an
    // empty array.
    return result.toArray(new String[result.size()]);
  }

  private void setupExceptionHandling() {
    SafeRunnable.setIgnoreErrors( true );
    PeldeniaExceptionHandler.init();
    Assert.setAssertionHandler(new AssertionHandler());
  }

  private void setupJface() {
    org.eclipse.jface.util.Policy.setAnimatorFactory(new WorkbenchAnimatorFactory());
  }
}

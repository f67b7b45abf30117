/*
 * Writes the project's roles into a PHP config file when website generation ends. writeRolesConfig
 * fetches all alive roles from the role repository. It turns them into a PHP array keyed by role
 * id, with each name escaped and quoted. It writes the code to html/_config/roles.php under the
 * project, a path resolved through the path resolver service.
 */
package ch.peldenia.access;

import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.repository.access.IRoleRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.generator.IGeneratorServiceListener;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.api.util.path.IPath;
import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.util.net.HTMLUtil;
import ch.peldenia.util.text.php.IKeyValueStringConverter;
import ch.peldenia.util.text.php.PHPCodeWriter;

import java.util.Collection;

public final class GeneratorServiceListener extends IGeneratorServiceListener.Adapter {
	
	public void endWebsiteGeneration() {
		writeRolesConfig();
	}
	
	/**
	 * Nothing is done before generation; only the end hook writes output.
	 */
	public void preGenerateNotification() {
	}
	
	/**
	 * Maps one role to one array entry: a role with id 7 named Editors gives key 7 and value
	 * "Editors" in double quotes, after the name is escaped for PHP.
	 */
	private IKeyValueStringConverter<IRole> createKeyValueStringConverter() {
		return new IKeyValueStringConverter<IRole>() {
			public String getKey(IRole role) {
				return Integer.toString(role.getId());
			}
			public String getValue(IRole role) {
				return new StringBuilder("\"").append(HTMLUtil.escapePHP(role.getName())).append("\"").toString(); //$NON-NLS-1$
			}
		};
	}

	private void writeRolesConfig() {
		PHPCodeWriter writer = new PHPCodeWriter();
		IRoleRepo repo = (IRoleRepo) InjectorProvider.getRepo("role"); //$NON-NLS-1$
		Collection<IRole> roles = repo.getAllAlive();
		// The file returns the array, so PHP code that includes it gets the roles map as the
		// include's value.
		writer.phpStart().
			code("return ").array(roles, createKeyValueStringConverter()).semicolon(); //$NON-NLS-1$
		IPath path = InjectorProvider.getInstance(IPathResolverService.class).resolve("@project:/html/_config/roles.php"); //$NON-NLS-1$
		FileIO.writeCharacterToFile(writer.getCode(), path.getFile());
	}
	
}

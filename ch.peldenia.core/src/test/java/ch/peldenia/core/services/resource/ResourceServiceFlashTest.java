/*
 * Imports a Flash file through the resource service and checks the result: its type, its stage
 * size from the header, the byte-for-byte copy and the single save. A second test feeds bytes that
 * are no Flash file. Each test builds the service from proxy stubs whose unexpected calls throw.
 * It installs that service in a fresh injector and restores the previous injector afterwards. The
 * Flash file is built in memory, and an OSGi framework with the runtime platform is started once
 * for the class.
 */
package ch.peldenia.core.services.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.reporegistry.RepoRegistry;
import ch.peldenia.core.services.search.ISearchService;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.eclipse.swt.graphics.Point;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Imports a Flash file into a project through the resource service, which reads the stage size
 * from the file's header.
 */
public class ResourceServiceFlashTest {

	/**
	 * Lives for the whole class and holds the framework's storage and instance area, which
	 * startPlatform creates once.
	 */
	@ClassRule
	public static TemporaryFolder sPlatformArea = new TemporaryFolder();

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	private static Framework sFramework;

	/**
	 * Injector that was installed before setUp; tearDown puts it back so the global provider is
	 * left as found.
	 */
	private Injector fFormerInjector;
	private IResourceService fService;
	private File fResourceDir;
	/**
	 * Every argument passed to save on the recording transaction, in call order.
	 */
	private final List<Object> fSaved = new ArrayList<Object>();

	/**
	 * The service looks up its icon bundle in the running platform: an OSGi framework with the
	 * runtime's platform started on it.
	 */
	@BeforeClass
	public static void startPlatform() throws Exception {
		Map<String, String> configuration = new HashMap<String, String>();
		configuration.put(Constants.FRAMEWORK_STORAGE, sPlatformArea.newFolder("storage").getPath());
		configuration.put("osgi.instance.area", sPlatformArea.newFolder("instance").toURI().toString());
		sFramework = new EquinoxFactory().newFramework(configuration);
		sFramework.start();
		// The platform is started on the bundle context of the framework that is already running;
		// stopPlatform stops them in reverse order.
		InternalPlatform.getDefault().start(sFramework.getBundleContext());
	}

	@AfterClass
	public static void stopPlatform() throws Exception {
		InternalPlatform.getDefault().stop(sFramework.getBundleContext());
		sFramework.stop();
		sFramework.waitForStop(10000);
	}

	/**
	 * An object of the interface that answers the named methods, and fails on any other.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, final String method, final Object answer) {
		// The proxy ignores the arguments: a call of the named method returns the same answer, and
		// each other method throws with its name as the message.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals(method)) {
					return answer;
				}
				throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	@Before
	public void setUp() throws Exception {
		final RepoRegistry repoRegistry = new RepoRegistry();
		// The only registered repository: it reports the type id Resource and finds no existing
		// resource, and any other call throws.
		repoRegistry.register((IResourceRepo) Proxy.newProxyInstance(IResourceRepo.class.getClassLoader(),
				new Class<?>[] { IResourceRepo.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("getTypeId")) {
							return "Resource";
						}
						if (m.getName().equals("getResource")) {
							return null; // no resource at that location yet
						}
						throw new UnsupportedOperationException(m.getName());
					}
				}));
		// Not created here; the test later reads the imported copy from this folder.
		fResourceDir = new File(fTemp.newFolder("project"), "resource");
		final IFileProjectService fileProjectService = stub(IFileProjectService.class, "getCurrentProject",
				stub(IFileProject.class, "getResourcePath", fResourceDir.getPath()));
		final ResourceService resourceService = new ResourceService(fileProjectService,
				stub(ISearchService.class, "none", null), stub(IProjectService.class, "none", null), repoRegistry);
		// set returns the injector it replaces, which is kept for tearDown.
		fFormerInjector = InjectorProvider.set(Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				bind(IRepoRegistry.class).toInstance(repoRegistry);
				bind(IFileProjectService.class).toInstance(fileProjectService);
				bind(IResourceService.class).toInstance(resourceService);
			}
		}));
		fService = InjectorProvider.getInstance(IResourceService.class);
	}

	@After
	public void tearDown() {
		InjectorProvider.set(fFormerInjector);
	}

	private IUpdateTransaction recordingTransaction() {
		// A transaction that accepts only save, so the import may call nothing else on it.
		return (IUpdateTransaction) Proxy.newProxyInstance(IUpdateTransaction.class.getClassLoader(),
				new Class<?>[] { IUpdateTransaction.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("save")) {
							fSaved.add(args[0]);
							return null;
						}
						throw new UnsupportedOperationException(m.getName());
					}
				});
	}

	@Test
	public void importedFlashKeepsTheStageSizeOfItsHeader() throws Exception {
		// 11000 by 8000 twips, at 20 twips per pixel, give the 550 by 400 stage asserted below.
		byte[] swf = uncompressedSwf(0, 11000, 0, 8000);
		File source = new File(fTemp.newFolder("source"), "Intro Movie.swf");
		Files.write(source.toPath(), swf);

		URL url = new URL("file:///" + source.getAbsolutePath());
		IProjectResource resource = fService.importResource(recordingTransaction(), url, null, null);

		// Exactly one save, and of the very object the import returns.
		assertEquals(1, fSaved.size());
		assertSame(resource, fSaved.get(0));
		assertEquals(ResourceType.swf, resource.getResourceType());
		assertEquals(new Point(550, 400), resource.getSize());
		File copy = new File(fResourceDir, resource.getFileSystemName());
		// The copy is found under the resource's file system name and must equal the source byte
		// for byte.
		assertArrayEquals(swf, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void fileThatIsNoFlashFails() throws Exception {
		File source = new File(fTemp.newFolder("source"), "broken.swf");
		// Starts with a GIF signature instead of FWS, so the header cannot be read as Flash.
		Files.write(source.toPath(), "GIF89a not a movie".getBytes("US-ASCII"));
		try {
			fService.importResource(recordingTransaction(), new URL("file:///" + source.getAbsolutePath()), null, null);
			fail("imported a file that is no Flash file");
		} catch (RuntimeException e) {
			// The failed read surfaces as a runtime exception whose cause is an IOException, and
			// nothing is saved.
			assertTrue(e.getCause() instanceof IOException);
		}
		assertEquals(0, fSaved.size());
	}

	/**
	 * The value as a field of the given number of bits, most significant bit first.
	 */
	private static String field(int value, int bits) {
		StringBuilder result = new StringBuilder();
		// Takes the low bits of value, highest first; for example, field(15, 5) gives 01111.
		// Higher bits are dropped, and negative values come out in two's complement.
		for (int i = bits - 1; i >= 0; i--) {
			result.append((value >> i) & 1);
		}
		return result.toString();
	}

	/**
	 * An uncompressed Flash file: the "FWS" header with the stage rectangle in twips, one frame
	 * and the end tag.
	 */
	private static byte[] uncompressedSwf(int xMin, int xMax, int yMin, int yMax) {
		// Bits per rectangle field; 15 signed bits reach 16383, which is enough for 11000.
		int bits = 15;
		StringBuilder rect = new StringBuilder(field(bits, 5));
		for (int value : new int[] { xMin, xMax, yMin, yMax }) {
			rect.append(field(value, bits));
		}
		// 5 + 4 × 15 = 65 bits, padded with zeros to 72, which is nine bytes.
		while (rect.length() % 8 != 0) {
			rect.append('0');
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < rect.length(); i += 8) {
			body.write(Integer.parseInt(rect.substring(i, i + 8), 2));
		}
		body.write(0); // frame rate 24.0, fixed 8.8
		body.write(24);
		body.write(1); // frame count, little-endian
		body.write(0);
		body.write(0); // end tag
		body.write(0);
		byte[] content = body.toByteArray();
		// The body has 9 rectangle bytes plus 2 each for frame rate, frame count and end tag, 15
		// bytes in all. With the 8 header bytes the file is 23 bytes long.
		int total = 8 + content.length;
		ByteArrayOutputStream swf = new ByteArrayOutputStream();
		swf.write('F');
		swf.write('W');
		swf.write('S');
		// Version byte, then the total length as four little-endian bytes: 23, 0, 0, 0.
		swf.write(10);
		for (int i = 0; i < 4; i++) {
			swf.write((total >>> (8 * i)) & 0xff);
		}
		swf.write(content, 0, content.length);
		return swf.toByteArray();
	}
}

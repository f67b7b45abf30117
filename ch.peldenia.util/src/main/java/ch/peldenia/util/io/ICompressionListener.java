package ch.peldenia.util.io;

/**
 * Follows the files that {@link CompressionUtil} packs.
 */
public interface ICompressionListener {

	/**
	 * Called before a file is packed, with its path inside the archive.
	 */
	void beginZip(String path);

	/**
	 * Called after a file is packed.
	 */
	void fileZipped();

}

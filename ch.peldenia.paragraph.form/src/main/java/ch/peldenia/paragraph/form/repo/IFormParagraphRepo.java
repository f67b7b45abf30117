/*
 * Adds two bulk queries to the paragraph repository contract: one for paragraphs still alive and
 * one for every stored paragraph.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.paragraph.form.model.IFormParagraph;

import java.util.List;

public interface IFormParagraphRepo extends IParagraphImplRepo<IFormParagraph> {

    public List<IFormParagraph> getAllAliveParagraphs();

    public List<IFormParagraph> getAllParagraphs();

}

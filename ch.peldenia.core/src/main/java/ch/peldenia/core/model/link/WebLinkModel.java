package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.net.HostUtil;

import org.apache.commons.lang.StringUtils;

public class WebLinkModel extends AbstractLinkModel implements IGubModel<WebLinkModel, IWebLink> {
   private String fUrl;

   public WebLinkModel(String url, int htmlLinkTargetOrdinal) {
      super(htmlLinkTargetOrdinal);
      fUrl = url;
   }

   public WebLinkModel() {
      // The default model starts with a bare scheme, so isInitialized reports true for it.
      fUrl = "http://"; //$NON-NLS-1$
   }

   public void accept(ILinkVisitor visitor) {
      visitor.visit(this);
   }

   @Override
   public void apply(IUpdateTransaction trx, IWebLink webLink) {
      webLink.changeUrl(trx, fUrl);
      webLink.changeHtmlLinkTarget(trx, getHtmlLinkTarget());
   }

   @Override
   public WebLinkModel getCopy() {
      return new WebLinkModel(fUrl, getHtmlLinkTargetOrdinal());
   }

   public String getGeneratorURL() {
      String url = getUrl();
      if (StringUtils.startsWithIgnoreCase(url, "www.")) //$NON-NLS-1$
         return HostUtil.toCanonicalURL(url);
      return url;

   }

   public String getUrl() {
      return fUrl;
   }

   @Override
   public boolean isIdentical(WebLinkModel t) {
      if (fUrl.equals(t.fUrl) && super.isIdentical(t))
         return true;

      return false;
   }

   public boolean isInitialized() {
      return !fUrl.equals("uninitialized"); //$NON-NLS-1$
   }

   public void setUrl(String url) {
      if (url.equals(fUrl))
         return;

      this.setDirty(true);
      fUrl = url;
   }

}

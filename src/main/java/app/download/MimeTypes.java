/*
 * A fixed lookup table from file extension to MIME type string, filled once in a static
 * initializer and read through getMimeType, which is a plain HashMap.get. Keys are matched
 * exactly, with no leading dot and no case folding, so "pdf" gives application/pdf while "PDF" or
 * ".pdf" give null. Many extensions share one type, and similar-looking types such as video/mpg,
 * video/mpeg and video/x-mpeg are distinct strings. The map is public, so code elsewhere can add
 * or replace entries and change later lookups for every caller.
 */
package app.download;

import java.util.HashMap;

public class MimeTypes {

    /**
     * Class initialization runs the static block to completion before any other code can use the
     * class, so every entry below is already present when the first getMimeType call runs. The
     * final modifier only fixes the reference; the map's contents can still be changed with put or
     * remove.
     */
    public static final HashMap<String, String> mimeTypes = new HashMap<>();

    static {
        // Each key is the bare extension. If a key were put twice, HashMap would keep the later
        // value, so order matters only for repeated keys.
        mimeTypes.put("acp", "audio/x-mei-aac");
        // "aif", "aiff" and, in the second block, "aifc" all map to audio/aiff, so any of the
        // three spellings gives the same result.
        mimeTypes.put("aif", "audio/aiff");
        mimeTypes.put("aiff", "audio/aiff");
        mimeTypes.put("asa", "text/asa");
        mimeTypes.put("asp", "text/asp");
        mimeTypes.put("au", "audio/basic");
        mimeTypes.put("awf", "application/vnd.adobe.workflow");
        // getMimeType("bmp") returns application/x-bmp, not an image/ type, so code that branches
        // on an "image/" prefix does not treat bmp files as images.
        mimeTypes.put("bmp", "application/x-bmp");
        mimeTypes.put("c4t", "application/x-c4t");
        mimeTypes.put("cal", "application/x-cals");
        mimeTypes.put("cdf", "application/x-netcdf");
        mimeTypes.put("cel", "application/x-cel");
        mimeTypes.put("cg4", "application/x-g4");
        mimeTypes.put("cit", "application/x-cit");
        // text/xml is shared by a long set of keys, including cml, dcd, ent, mtx, rdf, tsd, wsdl,
        // xml, xsl, biz, dtd, math, svg, xsd and xslt, so the type alone cannot tell these
        // extensions apart.
        mimeTypes.put("cml", "text/xml");
        mimeTypes.put("cmx", "application/x-cmx");
        mimeTypes.put("crl", "application/pkix-crl");
        mimeTypes.put("csi", "application/x-csi");
        mimeTypes.put("cut", "application/x-cut");
        mimeTypes.put("dbm", "application/x-dbm");
        mimeTypes.put("dcd", "text/xml");
        mimeTypes.put("der", "application/x-x509-ca-cert");
        mimeTypes.put("dib", "application/x-dib");
        // "doc", "wiz" and, in the second block, "dot" all give application/msword.
        mimeTypes.put("doc", "application/msword");
        mimeTypes.put("drw", "application/x-drw");
        mimeTypes.put("dwg", "application/x-dwg");
        mimeTypes.put("dxf", "application/x-dxf");
        mimeTypes.put("emf", "application/x-emf");
        mimeTypes.put("ent", "text/xml");
        mimeTypes.put("etd", "application/x-ebx");
        mimeTypes.put("fax", "image/fax");
        mimeTypes.put("fif", "application/fractals");
        mimeTypes.put("frm", "application/x-frm");
        mimeTypes.put("gbr", "application/x-gbr");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("gp4", "application/x-gp4");
        mimeTypes.put("hmr", "application/x-hmr");
        mimeTypes.put("hpl", "application/x-hpl");
        mimeTypes.put("hrf", "application/x-hrf");
        mimeTypes.put("htc", "text/x-component");
        // text/html is returned for html, htx, jsp, plg, xhtml, htm and stm.
        mimeTypes.put("html", "text/html");
        mimeTypes.put("htx", "text/html");
        mimeTypes.put("iff", "application/x-iff");
        mimeTypes.put("igs", "application/x-igs");
        mimeTypes.put("img", "application/x-img");
        mimeTypes.put("isp", "application/x-internet-signup");
        mimeTypes.put("java", "java/*");
        // "jpeg", "jfif" and "jpg" give image/jpeg, but "jpe" gives application/x-jpe, so the
        // jpeg-family spellings do not all agree.
        mimeTypes.put("jpeg", "image/jpeg");
        mimeTypes.put("jsp", "text/html");
        mimeTypes.put("lar", "application/x-laplayer-reg");
        mimeTypes.put("lavs", "audio/x-liquid-secure");
        mimeTypes.put("lmsff", "audio/x-la-lms");
        mimeTypes.put("ltr", "application/x-ltr");
        // MPEG video keys use three different type strings: m2v, mps, m1v and mpe give
        // video/x-mpeg; mpeg, mpv and mpg give video/mpg; mp2v and mpv2 give video/mpeg. A caller
        // that compares types for equality should expect all three.
        mimeTypes.put("m2v", "video/x-mpeg");
        mimeTypes.put("m4e", "video/mpeg4");
        mimeTypes.put("man", "application/x-troff-man");
        mimeTypes.put("mfp", "application/x-shockwave-flash");
        mimeTypes.put("mhtml", "message/rfc822");
        mimeTypes.put("mid", "audio/mid");
        mimeTypes.put("mil", "application/x-mil");
        mimeTypes.put("mnd", "audio/x-musicnet-download");
        mimeTypes.put("mocha", "application/x-javascript");
        mimeTypes.put("mp1", "audio/mp1");
        mimeTypes.put("mp2v", "video/mpeg");
        // "mp4" and "m4e" share video/mpeg4.
        mimeTypes.put("mp4", "video/mpeg4");
        mimeTypes.put("mpd", "application/vnd.ms-project");
        mimeTypes.put("mpeg", "video/mpg");
        mimeTypes.put("mpga", "audio/rn-mpeg");
        mimeTypes.put("mps", "video/x-mpeg");
        mimeTypes.put("mpv", "video/mpg");
        mimeTypes.put("mpw", "application/vnd.ms-project");
        mimeTypes.put("mtx", "text/xml");
        mimeTypes.put("net", "image/pnetvue");
        mimeTypes.put("nws", "message/rfc822");
        mimeTypes.put("out", "application/x-out");
        mimeTypes.put("p12", "application/x-pkcs12");
        mimeTypes.put("p7c", "application/pkcs7-mime");
        mimeTypes.put("p7r", "application/x-pkcs7-certreqresp");
        mimeTypes.put("pc5", "application/x-pc5");
        mimeTypes.put("pcl", "application/x-pcl");
        mimeTypes.put("pdx", "application/vnd.adobe.pdx");
        mimeTypes.put("pgl", "application/x-pgl");
        mimeTypes.put("pko", "application/vnd.ms-pki.pko");
        mimeTypes.put("plg", "text/html");
        mimeTypes.put("plt", "application/x-plt");
        // application/vnd.ms-powerpoint is returned for ppa, pps, pwz, pot and ppt.
        mimeTypes.put("ppa", "application/vnd.ms-powerpoint");
        mimeTypes.put("pps", "application/vnd.ms-powerpoint");
        mimeTypes.put("prf", "application/pics-rules");
        mimeTypes.put("prt", "application/x-prt");
        mimeTypes.put("pwz", "application/vnd.ms-powerpoint");
        mimeTypes.put("ra", "audio/vnd.rn-realaudio");
        mimeTypes.put("ras", "application/x-ras");
        mimeTypes.put("rdf", "text/xml");
        mimeTypes.put("red", "application/x-red");
        mimeTypes.put("rjs", "application/vnd.rn-realsystem-rjs");
        mimeTypes.put("rlc", "application/x-rlc");
        mimeTypes.put("rm", "application/vnd.rn-realmedia");
        mimeTypes.put("rmi", "audio/mid");
        mimeTypes.put("rmm", "audio/x-pn-realaudio");
        mimeTypes.put("rms", "application/vnd.rn-realmedia-secure");
        mimeTypes.put("rmx", "application/vnd.rn-realsystem-rmx");
        mimeTypes.put("rp", "image/vnd.rn-realpix");
        mimeTypes.put("rsml", "application/vnd.rn-rsml");
        mimeTypes.put("rv", "video/vnd.rn-realvideo");
        mimeTypes.put("sat", "application/x-sat");
        mimeTypes.put("sdw", "application/x-sdw");
        mimeTypes.put("slb", "application/x-slb");
        mimeTypes.put("slk", "drawing/x-slk");
        mimeTypes.put("smil", "application/smil");
        mimeTypes.put("snd", "audio/basic");
        // text/plain is returned for sor, sol and txt.
        mimeTypes.put("sor", "text/plain");
        mimeTypes.put("spl", "application/futuresplash");
        mimeTypes.put("ssm", "application/streamingmedia");
        mimeTypes.put("stl", "application/vnd.ms-pki.stl");
        mimeTypes.put("sty", "application/x-sty");
        mimeTypes.put("swf", "application/x-shockwave-flash");
        mimeTypes.put("tg4", "application/x-tg4");
        // "tiff" gives image/tiff while "tif" in the second block gives application/x-tif, so the
        // two spellings of the extension map to different types.
        mimeTypes.put("tiff", "image/tiff");
        mimeTypes.put("top", "drawing/x-top");
        mimeTypes.put("tsd", "text/xml");
        mimeTypes.put("uin", "application/x-icq");
        mimeTypes.put("vcf", "text/x-vcard");
        mimeTypes.put("vdx", "application/vnd.visio");
        mimeTypes.put("vpg", "application/x-vpeg005");
        mimeTypes.put("vsw", "application/vnd.visio");
        mimeTypes.put("vtx", "application/vnd.visio");
        mimeTypes.put("wav", "audio/wav");
        mimeTypes.put("wb1", "application/x-wb1");
        mimeTypes.put("wb3", "application/x-wb3");
        mimeTypes.put("wiz", "application/msword");
        mimeTypes.put("wk4", "application/x-wk4");
        mimeTypes.put("wks", "application/x-wks");
        mimeTypes.put("wma", "audio/x-ms-wma");
        mimeTypes.put("wmf", "application/x-wmf");
        mimeTypes.put("wmv", "video/x-ms-wmv");
        mimeTypes.put("wmz", "application/x-ms-wmz");
        mimeTypes.put("wpd", "application/x-wpd");
        mimeTypes.put("wpl", "application/vnd.ms-wpl");
        mimeTypes.put("wr1", "application/x-wr1");
        mimeTypes.put("wrk", "application/x-wrk");
        mimeTypes.put("ws2", "application/x-ws");
        mimeTypes.put("wsdl", "text/xml");
        mimeTypes.put("xdp", "application/vnd.adobe.xdp");
        mimeTypes.put("xfd", "application/vnd.adobe.xfd");
        mimeTypes.put("xhtml", "text/html");
        mimeTypes.put("xml", "text/xml");
        mimeTypes.put("xq", "text/xml");
        mimeTypes.put("xquery", "text/xml");
        mimeTypes.put("xsl", "text/xml");
        mimeTypes.put("xwd", "application/x-xwd");
        // "sis" and "sisx" both give application/vnd.symbian.install.
        mimeTypes.put("sis", "application/vnd.symbian.install");
        mimeTypes.put("x_t", "application/x-x_t");
        // getMimeType("apk") returns application/vnd.android.package-archive.
        mimeTypes.put("apk", "application/vnd.android.package-archive");

        // These two keys contain a dot, so the lookup string must include it exactly; a caller
        // that takes only the text after the last dot would pass "301" or "906" and get null.
        mimeTypes.put("0.301", "application/x-301");
        mimeTypes.put("0.906", "application/x-906");
        mimeTypes.put("a11", "application/x-a11");
        // "ai" and "eps" both map to application/postscript, while "ps" maps to application/x-ps.
        mimeTypes.put("ai", "application/postscript");
        mimeTypes.put("aifc", "audio/aiff");
        mimeTypes.put("anv", "application/x-anv");
        mimeTypes.put("asf", "video/x-ms-asf");
        mimeTypes.put("asx", "video/x-ms-asf");
        // "avi" gives video/avi; "asf" and "asx" share video/x-ms-asf.
        mimeTypes.put("avi", "video/avi");
        mimeTypes.put("biz", "text/xml");
        mimeTypes.put("bot", "application/x-bot");
        mimeTypes.put("c90", "application/x-c90");
        mimeTypes.put("cat", "application/vnd.ms-pki.seccat");
        mimeTypes.put("cdr", "application/x-cdr");
        // "cer", "crt" and, in the first block, "der" give application/x-x509-ca-cert.
        mimeTypes.put("cer", "application/x-x509-ca-cert");
        mimeTypes.put("cgm", "application/x-cgm");
        mimeTypes.put("class", "java/*");
        mimeTypes.put("cmp", "application/x-cmp");
        mimeTypes.put("cot", "application/x-cot");
        mimeTypes.put("crt", "application/x-x509-ca-cert");
        mimeTypes.put("css", "text/css");
        mimeTypes.put("dbf", "application/x-dbf");
        mimeTypes.put("dbx", "application/x-dbx");
        mimeTypes.put("dcx", "application/x-dcx");
        mimeTypes.put("dgn", "application/x-dgn");
        // "dll" and "exe" both give application/x-msdownload.
        mimeTypes.put("dll", "application/x-msdownload");
        mimeTypes.put("dot", "application/msword");
        mimeTypes.put("dtd", "text/xml");
        mimeTypes.put("dwf", "application/x-dwf");
        mimeTypes.put("dxb", "application/x-dxb");
        mimeTypes.put("edn", "application/vnd.adobe.edn");
        mimeTypes.put("eml", "message/rfc822");
        mimeTypes.put("epi", "application/x-epi");
        mimeTypes.put("eps", "application/postscript");
        mimeTypes.put("exe", "application/x-msdownload");
        mimeTypes.put("fdf", "application/vnd.fdf");
        mimeTypes.put("fo", "text/xml");
        mimeTypes.put("g4", "application/x-g4");
        mimeTypes.put("gl2", "application/x-gl2");
        mimeTypes.put("hgl", "application/x-hgl");
        mimeTypes.put("hpg", "application/x-hpgl");
        mimeTypes.put("hqx", "application/mac-binhex40");
        mimeTypes.put("hta", "application/hta");
        mimeTypes.put("htm", "text/html");
        mimeTypes.put("htt", "text/webviewhtml");
        mimeTypes.put("icb", "application/x-icb");
        mimeTypes.put("ico", "application/x-ico");
        mimeTypes.put("ig4", "application/x-g4");
        mimeTypes.put("iii", "application/x-iphone");
        mimeTypes.put("ins", "application/x-internet-signup");
        // This is the only upper-case key, and HashMap lookups are case-sensitive, so
        // getMimeType("IVF") returns video/x-ivf while getMimeType("ivf") returns null.
        mimeTypes.put("IVF", "video/x-ivf");
        mimeTypes.put("jfif", "image/jpeg");
        mimeTypes.put("jpe", "application/x-jpe");
        mimeTypes.put("jpg", "image/jpeg");
        // application/x-javascript is returned for js, ls and mocha.
        mimeTypes.put("js", "application/x-javascript");
        mimeTypes.put("la1", "audio/x-liquid-file");
        mimeTypes.put("latex", "application/x-latex");
        mimeTypes.put("lbm", "application/x-lbm");
        mimeTypes.put("ls", "application/x-javascript");
        mimeTypes.put("m1v", "video/x-mpeg");
        mimeTypes.put("m3u", "audio/mpegurl");
        mimeTypes.put("mac", "application/x-mac");
        mimeTypes.put("math", "text/xml");
        mimeTypes.put("mdb", "application/x-mdb");
        mimeTypes.put("mht", "message/rfc822");
        mimeTypes.put("mi", "application/x-mi");
        mimeTypes.put("midi", "audio/mid");
        mimeTypes.put("mml", "text/xml");
        mimeTypes.put("mns", "audio/x-musicnet-stream");
        mimeTypes.put("movie", "video/x-sgi-movie");
        mimeTypes.put("mp2", "audio/mp2");
        // "mp3" gives audio/mp3, "mp2" gives audio/mp2, and "mp1" gives audio/mp1.
        mimeTypes.put("mp3", "audio/mp3");
        mimeTypes.put("mpa", "video/x-mpg");
        mimeTypes.put("mpe", "video/x-mpeg");
        mimeTypes.put("mpg", "video/mpg");
        // application/vnd.ms-project is returned for mpp, mpt, mpx, mpd and mpw.
        mimeTypes.put("mpp", "application/vnd.ms-project");
        mimeTypes.put("mpt", "application/vnd.ms-project");
        mimeTypes.put("mpv2", "video/mpeg");
        mimeTypes.put("mpx", "application/vnd.ms-project");
        mimeTypes.put("mxp", "application/x-mmxp");
        mimeTypes.put("nrf", "application/x-nrf");
        mimeTypes.put("odc", "text/x-ms-odc");
        mimeTypes.put("p10", "application/pkcs10");
        mimeTypes.put("p7b", "application/x-pkcs7-certificates");
        mimeTypes.put("p7m", "application/pkcs7-mime");
        mimeTypes.put("p7s", "application/pkcs7-signature");
        mimeTypes.put("pci", "application/x-pci");
        mimeTypes.put("pcx", "application/x-pcx");
        // getMimeType("pdf") returns application/pdf.
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("pfx", "application/x-pkcs12");
        mimeTypes.put("pic", "application/x-pic");
        mimeTypes.put("pl", "application/x-perl");
        mimeTypes.put("pls", "audio/scpls");
        // getMimeType("png") returns image/png.
        mimeTypes.put("png", "image/png");
        mimeTypes.put("pot", "application/vnd.ms-powerpoint");
        mimeTypes.put("ppm", "application/x-ppm");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put("pr", "application/x-pr");
        mimeTypes.put("prn", "application/x-prn");
        mimeTypes.put("ps", "application/x-ps");
        mimeTypes.put("ptn", "application/x-ptn");
        mimeTypes.put("r3t", "text/vnd.rn-realtext3d");
        mimeTypes.put("ram", "audio/x-pn-realaudio");
        mimeTypes.put("rat", "application/rat-file");
        mimeTypes.put("rec", "application/vnd.rn-recording");
        mimeTypes.put("rgb", "application/x-rgb");
        mimeTypes.put("rjt", "application/vnd.rn-realsystem-rjt");
        mimeTypes.put("rle", "application/x-rle");
        mimeTypes.put("rmf", "application/vnd.adobe.rmf");
        mimeTypes.put("rmj", "application/vnd.rn-realsystem-rmj");
        mimeTypes.put("rmp", "application/vnd.rn-rn_music_package");
        mimeTypes.put("rmvb", "application/vnd.rn-realmedia-vbr");
        mimeTypes.put("rnx", "application/vnd.rn-realplayer");
        mimeTypes.put("rpm", "audio/x-pn-realaudio-plugin");
        mimeTypes.put("rt", "text/vnd.rn-realtext");
        mimeTypes.put("rtf", "application/x-rtf");
        mimeTypes.put("sam", "application/x-sam");
        mimeTypes.put("sdp", "application/sdp");
        mimeTypes.put("sit", "application/x-stuffit");
        mimeTypes.put("sld", "application/x-sld");
        mimeTypes.put("smi", "application/smil");
        mimeTypes.put("smk", "application/x-smk");
        mimeTypes.put("sol", "text/plain");
        mimeTypes.put("spc", "application/x-pkcs7-certificates");
        mimeTypes.put("spp", "text/xml");
        mimeTypes.put("sst", "application/vnd.ms-pki.certstore");
        mimeTypes.put("stm", "text/html");
        mimeTypes.put("svg", "text/xml");
        mimeTypes.put("tdf", "application/x-tdf");
        mimeTypes.put("tga", "application/x-tga");
        mimeTypes.put("tif", "application/x-tif");
        mimeTypes.put("tld", "text/xml");
        mimeTypes.put("torrent", "application/x-bittorrent");
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("uls", "text/iuls");
        mimeTypes.put("vda", "application/x-vda");
        mimeTypes.put("vml", "text/xml");
        // application/vnd.visio is returned for vsd, vss, vsx, vdx, vsw and vtx; "vst" instead
        // gives application/x-vst.
        mimeTypes.put("vsd", "application/vnd.visio");
        mimeTypes.put("vss", "application/vnd.visio");
        mimeTypes.put("vst", "application/x-vst");
        mimeTypes.put("vsx", "application/vnd.visio");
        mimeTypes.put("vxml", "text/xml");
        mimeTypes.put("wax", "audio/x-ms-wax");
        mimeTypes.put("wb2", "application/x-wb2");
        mimeTypes.put("wbmp", "image/vnd.wap.wbmp");
        mimeTypes.put("wk3", "application/x-wk3");
        mimeTypes.put("wkq", "application/x-wkq");
        mimeTypes.put("wm", "video/x-ms-wm");
        mimeTypes.put("wmd", "application/x-ms-wmd");
        mimeTypes.put("wml", "text/vnd.wap.wml");
        mimeTypes.put("wmx", "video/x-ms-wmx");
        mimeTypes.put("wp6", "application/x-wp6");
        mimeTypes.put("wpg", "application/x-wpg");
        mimeTypes.put("wq1", "application/x-wq1");
        mimeTypes.put("wri", "application/x-wri");
        mimeTypes.put("ws", "application/x-ws");
        mimeTypes.put("wsc", "text/scriptlet");
        mimeTypes.put("wvx", "video/x-ms-wvx");
        mimeTypes.put("xdr", "text/xml");
        mimeTypes.put("xfdf", "application/vnd.adobe.xfdf");
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("xlw", "application/x-xlw");
        mimeTypes.put("xpl", "audio/scpls");
        mimeTypes.put("xql", "text/xml");
        mimeTypes.put("xsd", "text/xml");
        mimeTypes.put("xslt", "text/xml");
        mimeTypes.put("x_b", "application/x-x_b");
        mimeTypes.put("sisx", "application/vnd.symbian.install");
        mimeTypes.put("ipa", "application/vnd.iphone");
        mimeTypes.put("xap", "application/x-silverlight-app");
        // getMimeType("wasm") returns application/wasm.
        mimeTypes.put("wasm", "application/wasm");

        mimeTypes.put("pag","");
    }

    /**
     * The key is used exactly as given, with no trimming, lower-casing or dot stripping. An
     * unknown key returns null, and a null key also returns null because HashMap accepts null
     * lookups and no null key is stored.
     */
    public static String getMimeType(String key) {
        return mimeTypes.get(key);
    }

}

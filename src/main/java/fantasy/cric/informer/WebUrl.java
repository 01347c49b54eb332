/*
 * Builds WordPress REST API post-feed URLs, one per category id, using _embed so that author and
 * featured media come inline. Each "F" variant swaps per_page=15 for per_page=100 through replace.
 * It is computed once at class load, so later reassigning a base field does not change its F
 * partner. If the exact substring is absent, replace returns the base URL unchanged.
 */
package fantasy.cric.informer;

public class WebUrl {
    //1. MatchPreviews
    public static  String MatchPreviewsUrl="https://www.sportsblog.example/wp-json/wp/v2/posts?categories=16&_embed&per_page=15";
    public static  String MatchPreviewsUrlF=MatchPreviewsUrl.replace("posts?categories=16&_embed&per_page=15","posts?categories=16&_embed&per_page=100");
    //2. NEWS
    public static  String NewsUrl="https://www.sportsblog.example/wp-json/wp/v2/posts?categories=17&_embed&per_page=15";
    public static  String NewsUrlF=NewsUrl.replace("posts?categories=17&_embed&per_page=15","posts?categories=17&_embed&per_page=100");
    //3. Fantasy Websites
    public static  String FantasyWebsitesUrl="https://www.sportsblog.example/wp-json/wp/v2/posts?categories=18&_embed&per_page=15";
    public static  String FantasyWebsitesUrlF=FantasyWebsitesUrl.replace("posts?categories=18&_embed&per_page=15","posts?categories=18&_embed&per_page=100");
    //4. Uncategorized
    public static  String UncategorizedUrl="https://www.sportsblog.example/wp-json/wp/v2/posts?categories=1&_embed&per_page=15";
    public static  String UncategorizedUrlF=UncategorizedUrl.replace("posts?categories=1&_embed&per_page=15","posts?categories=1&_embed&per_page=100");
    //5. PostLoad
    public static  String PostLoadUrl="https://www.sportsblog.example/wp-json/wp/v2/posts/";
}

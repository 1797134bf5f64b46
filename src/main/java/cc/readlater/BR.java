package cc.readlater;

/**
 * Ids of the layouts' binding variables, passed to ViewDataBinding.setVariable and
 * notifyPropertyChanged. 0 stands for all properties.
 */
public class BR {
  public static final int _all = 0;

  public static final int article = 1;

  public static final int articleNotes = 2;

  public static final int clickListener = 3;

  public static final int viewModel = 4;

  public static final int favoriteViewModel = 5;

  public static final int historyViewModel = 6;

  public static final int layoutUserViewModel = 7;

  public static final int noteViewModel = 8;

  public static final int waitingArticleViewModel = 9;
}

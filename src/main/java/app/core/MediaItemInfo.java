/*
 * Program entry with a fixed time range and title; the optional text fields start as empty
 * strings, so they hold null only if a caller assigns it.
 */
package app.core;

public final class MediaItemInfo {
  public final long startTime;
  public final long endTime;
  public final String title;
  public String description;
  public String genre;
  public String language;
  public String rating;
  public String director;

  public MediaItemInfo(long startTime, long endTime, String title) {
    this.title = title;
    this.startTime = startTime;
    this.endTime = endTime;
    genre = "";
    language = "";
    director = "";
    rating = "";
    description = "";
  }
}

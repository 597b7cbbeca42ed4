/*
 * Represents one recommendation card and moves it between its JSON feed form, its Parcel form and
 * three content-provider tables: upcoming, active and history. A card is parsed from JSON and
 * written in one batch by bulkLoad. activateNextRecommendation then moves the lowest-id upcoming
 * row into the active table, and getActive and readFromDatabase rebuild instances from stored
 * rows. Link rows for all three tables share the Links table, keyed by recommendation_id,
 * recommendation_type (TYPE_HISTORY, TYPE_ACTIVE or TYPE_UPCOMING) and list_membership (AUDIO_LIST
 * through UP_LIST). Ratings live in their own table, and each recommendation row points to one
 * through its "rating" column. Storage calls depend on this shared keying, so link and rating rows
 * must be re-keyed or deleted along with the rows they belong to.
 */
package org.peltalia.data.models;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.provider.CarbonDataContract;

public class Recommendation implements Parcelable {
	public static final String TAG = Recommendation.class.getSimpleName();

	/**
	 * Values written to the recommendation_type column of link rows, naming which table the owning
	 * recommendation row is in; the literals 2 and 3 used in the delete helpers below equal
	 * TYPE_ACTIVE and TYPE_UPCOMING.
	 */
	public static final int TYPE_HISTORY = 1;
	public static final int TYPE_ACTIVE = 2;
	public static final int TYPE_UPCOMING = 3;
	
	/**
	 * Values written to the list_membership column of link rows, naming which of the seven link
	 * lists a row belongs to; Link.readFromDatabase is queried once per value when rebuilding.
	 */
	public static final int AUDIO_LIST = 1;
	public static final int IMAGE_LIST = 2;
	public static final int RECOMMENDATION_LIST= 3;
	public static final int WEB_LIST = 4;
	public static final int ONRAMPS_LIST = 5;
	public static final int ACTIONS_LIST = 6;
	public static final int UP_LIST = 7;

	/**
	 * Card kinds keyed by the "type" string from the feed; toString gives back that same string,
	 * which is what the database "type" column and the Parcel store.
	 */
	public enum CardType {
		AUDIO("audio"),
		STATION_ID("stationId"),
		SPONSORSHIP("sponsorship"),
		DONATE("donate"),
		DONATE_ASYNC("featureCardAsyncRequest"),
		ARCHIVE_INTRO("archiveintro"),
		FEATURE_INFO("featureCardInformational"),
		FEATURE_PROMO("featureCardPromotion"),
		FEATURE_NOTIF("featureCardNotification"),
		FEATURE_DONATE("featureCardExternalLink"),
		UNKNOWN("unknown");
		
		private final String stringValue;
		CardType(final String inString) { 
			stringValue=inString;
		}
	    public String toString() {
	        return stringValue;
	    }
	    /**
	     * Maps a stored or feed string back to its constant by exact, case-sensitive comparison;
	     * any unmatched string, including "unknown" itself, yields UNKNOWN.
	     */
	    public static CardType newInstance(String inString) {
            if(inString.equals(AUDIO.toString())) {
                return AUDIO;
            } else if(inString.equals(STATION_ID.toString())) {
                return STATION_ID;
            } else if(inString.equals(SPONSORSHIP.toString())) {
                return SPONSORSHIP;
            } else if(inString.equals(DONATE.toString())) {
                return DONATE;
            } else if(inString.equals(ARCHIVE_INTRO.toString())) {
                return ARCHIVE_INTRO;
            } else if(inString.equals(FEATURE_INFO.toString())) {
                return FEATURE_INFO;
            } else if(inString.equals(FEATURE_PROMO.toString())) {
                return FEATURE_PROMO;
            } else if(inString.equals(FEATURE_NOTIF.toString())) {
                return FEATURE_NOTIF;
            } else if(inString.equals(FEATURE_DONATE.toString())) {
                return FEATURE_DONATE;
            } else if (inString.equals(DONATE_ASYNC.toString())) {
                return DONATE_ASYNC;
            }
            else
                return UNKNOWN;
        }
	}

	// Constructors
	public Recommendation() {}
	
	/**
	 * Builds a card from a feed object whose fields sit under "data" and whose link arrays sit
	 * under "links". Missing "data", "type", "skippable" or "rating" throws JSONException; the
	 * other fields use opt getters, which default to an empty string, 0 or false.
	 */
	public Recommendation(JSONObject in) throws JSONException {
		JSONObject joData = in.getJSONObject("data");

		// -1 marks a card that has no database row yet; rows read back carry their real _id.
		mId = -1;
		mType = CardType.newInstance(joData.getString("type"));
		mUid = joData.optString("uid");
		mTitle = joData.optString("title");
		mButtonText = joData.optString("button");
		mSkippable = joData.getBoolean("skippable");
		mSlug = joData.optString("slug");
		mProvider = joData.optString("provider");
		mDescription = joData.optString("description");
		mDuration = joData.optInt("duration");
		mRationale = joData.optString("rationale");
		mProgram = joData.optString("program");
		mIsFirstAd = joData.optBoolean("isFirstAd");
		
		// An absent date gives an empty string, which skips parsing; a date that fails to parse is
		// logged and leaves mDate null, and construction still succeeds.
		String date = joData.optString("date");
		if(date.length() > 0) {
			try {
				mDate = Constant.API_DATE_FORMAT.parse(date);
			} catch (ParseException e) {
				Log.e(TAG, "Unable to parse recommendation date", e);
			}
		}

		mRating = new Rating(joData.getJSONObject("rating"));
		// JSON-built cards have no stored rating row yet, so there is no rating id to keep.
		mRatingId = null;

		// parse links
		JSONObject joLinks = in.optJSONObject("links");
		// Each link list stays null unless its array is present and non-empty, so callers must
		// null-check; for example, "audio": [] leaves mAudioLinks null.
		if(joLinks != null) {
			JSONArray jaAudio = joLinks.optJSONArray("audio");
			if(jaAudio != null && jaAudio.length() > 0) {
				mAudioLinks = new ArrayList<Link>();
				for(int i=0; i < jaAudio.length(); i += 1) {
					mAudioLinks.add(new Link(jaAudio.getJSONObject(i)));
				}
			}
			JSONArray jaImages = joLinks.optJSONArray("image");
			if(jaImages != null && jaImages.length() > 0) {
				mImageLinks = new ArrayList<Link>();
				for(int i=0; i < jaImages.length(); i += 1) {
					mImageLinks.add(new Link(jaImages.getJSONObject(i)));
				}
			}
			JSONArray jaRecs = joLinks.optJSONArray("recommendations");
			if(jaRecs != null && jaRecs.length() > 0) {
				mRecommendationLinks = new ArrayList<Link>();
				for(int i=0; i < jaRecs.length(); i += 1) {
					mRecommendationLinks.add(new Link(jaRecs.getJSONObject(i)));
				}
			}	
			JSONArray jaWeb = joLinks.optJSONArray("web");
			if(jaWeb != null && jaWeb.length() > 0) {
				mWebLinks = new ArrayList<Link>();
				for(int i=0; i < jaWeb.length(); i += 1) {
					mWebLinks.add(new Link(jaWeb.getJSONObject(i)));
				}
			}
			JSONArray jaOnramps = joLinks.optJSONArray("onramps");
			if(jaOnramps != null && jaOnramps.length() > 0) {
				mOnrampsLinks = new ArrayList<Link>();
				for(int i=0; i < jaOnramps.length(); i += 1) {
					mOnrampsLinks.add(new Link(jaOnramps.getJSONObject(i)));
				}
			}
			JSONArray jaActions = joLinks.optJSONArray("action");
			if(jaActions != null && jaActions.length() > 0) {
				mActionLinks = new ArrayList<Link>();
				for(int i=0; i < jaActions.length(); i += 1) {
					mActionLinks.add(new Link(jaActions.getJSONObject(i)));
				}
			}
			JSONArray jaUp = joLinks.optJSONArray("up");
			if(jaUp != null && jaUp.length() > 0) {
				mUpLinks = new ArrayList<Link>();
				for(int i=0; i < jaUp.length(); i += 1) {
					mUpLinks.add(new Link(jaUp.getJSONObject(i)));
				}
			}
		}
	}

	/**
	 * Used when rebuilding from database rows; the lists and rating are stored by reference as
	 * passed.
	 */
	public Recommendation(
			long id,
			CardType type,
			String uid,
			String title,
			String buttonText,
			boolean skippable,
			String slug,
			String provider,
			String description,
			int duration,
			Date date,
			String rationale,
			String program,
			Rating rating,
			String ratingId,
			boolean isFirstAd,
			List<Link> audioLinks,
			List<Link> imageLinks,
			List<Link> recommendationLinks,
			List<Link> webLinks,
			List<Link> onrampsLinks,
			List<Link> actionLinks,
			List<Link> upLinks
	)
	{
		mId = id;
		mType = type;
		mUid = uid;
		mTitle = title;
		mButtonText = buttonText;
		mSkippable = skippable;
		mSlug = slug;
		mProvider = provider;
		mDescription = description;
		mDuration = duration;
		mDate = date;
		mRationale = rationale;
		mProgram = program;
		mRating = rating;
		mRatingId = ratingId;
		mIsFirstAd = isFirstAd;
		mAudioLinks = audioLinks;
		mImageLinks = imageLinks;
		mRecommendationLinks = recommendationLinks;
		mWebLinks = webLinks;
		mOnrampsLinks = onrampsLinks;
		mActionLinks = actionLinks;
		mUpLinks = upLinks;
	}

	// Get values
	private long mId;
	public long getId() {
		return mId;
	}
	private CardType mType;
	public CardType getType() {
		return mType;
	}
	private String mUid;
	private String mTitle;
	public String getTitle() {
		return mTitle;
	}
	private String mButtonText;
	public String getButtonText() {
		return mButtonText;
	}
	/**
	 * True only when a rating exists and its origin equals one of the two literal codes; getSlug,
	 * getSlugProgram and getCastMeta branch on this.
	 */
	public boolean isNewscast() {
		return mRating != null &&
				mRating.getOrigin() != null &&
				(mRating.getOrigin().equals("HRNC") ||
				mRating.getOrigin().equals("LOCALNC"));
	}
	private boolean mSkippable;
	public boolean isSkippable() {
		return mSkippable;
	}
	private String mSlug;
	public String getSlug() {
		// Newscasts with a date show a formatted timestamp instead of the stored slug, so the same
		// card can return different text once its date is set.
		if(this.isNewscast() && mDate != null) {
			return Constant.NEWSCAST_TIMESTAMP.format(mDate);
		} else {
			return mSlug;
		}
	}
	private String mProvider;
	public String getProvider() {
		return mProvider;
	}
	/**
	 * Order of choice: newscast timestamp, then a non-empty slug, then a non-empty program,
	 * lowercased; with both slug and program empty or null the result is "".
	 */
	public String getSlugProgram() {
		if(this.isNewscast() && mDate != null) {
			return Constant.NEWSCAST_TIMESTAMP.format(mDate);
		} else {
			String s = "";
			if(getSlug() != null && getSlug().length() > 0) {
				s = getSlug();
			} else if(getProgram() != null && getProgram().length() > 0) {
				s = getProgram();
			}
			return s.toLowerCase();
		}
	}
	/**
	 * Joins up to three parts with " • ": description (only for audio newscasts), provider, and
	 * date. For example, an audio newscast with description "Top stories", provider "Local" and a
	 * date gives "Top stories • Local • " followed by the MDY-formatted date.
	 */
	public String getCastMeta() {
		String meta = "";
		if(this.mType == CardType.AUDIO && this.isNewscast()) {
			if(mDescription != null && mDescription.length() > 0) {
				meta = meta.concat(mDescription);
			}
		}

		if(mProvider != null && mProvider.length() > 0) {
			if(meta.length() > 0)
				meta = meta.concat(" • " + mProvider);
			else
				meta = meta.concat(mProvider);
		}

		if(mDate != null) {
			if(meta.length() > 0)
				meta = meta.concat(" • " + Constant.MDY.format(mDate));
			else
				meta = meta.concat(Constant.MDY.format(mDate));
		}

		return meta;
	}
	/**
	 * Duration is appended only after a date, so with no date the result is "" even when mDuration
	 * is, say, 90; a date with duration 0 gives just the formatted date.
	 */
	public String getFormattedDateAndDuration() {
		String meta = "";
		if(mDate != null) {
			meta = meta.concat(Constant.MDY.format(mDate));
		}
		if(meta.length() > 0 && mDuration > 0) {
			meta = meta.concat(" • " + getDurationMinsSecs());
		}
		return meta;
	}
	private String mDescription;
	public String getDescription() {
		return mDescription;
	}
	private int mDuration;
	public int getDuration() {
		return mDuration;
	}
	public String getDurationClockStyle() {
		return Constant.ConvertSecondsToClockStyle(mDuration);
	}
	public String getDurationMinsSecs() {
		return Constant.ConvertSecondsToMinsSecs(mDuration);
	}
	private Date mDate;
	public Date getDate() {
		return mDate;
	}
	private String mRationale;
	public String getRationale() {
		return mRationale;
	}
	private String mProgram;
	public String getProgram() {
		return mProgram;
	}
	private Rating mRating;
	public Rating getRating() {
		return mRating;
	}
	private String mRatingId;
	public String getRatingId() {
		return mRatingId;
	}
	private boolean mIsFirstAd;
	public boolean isFirstAd() {
		return mIsFirstAd;
	}
	private List<Link> mAudioLinks;
	public List<Link> getAudioLinks() {
		return mAudioLinks;
	}
	private List<Link> mImageLinks;
	public List<Link> getImageLinks() {
		return mImageLinks;
	}
	private List<Link> mRecommendationLinks;
	public List<Link> getRecommendationLinks() {
		return mRecommendationLinks;
	}
	private List<Link> mWebLinks;
	public List<Link> getWebLinks() {
		return mWebLinks;
	}
	private List<Link> mOnrampsLinks;
	public List<Link> getOnrampsLinks() {
		return mOnrampsLinks;
	}
	private List<Link> mActionLinks;
	public List<Link> getActionLinks() {
		return mActionLinks;
	}
	private List<Link> mUpLinks;
	public List<Link> getUpLinks() {
		return mUpLinks;
	}

	/**
	 * Concatenates uid and title with " | "; a null field appears as the text "null" through
	 * string concatenation.
	 */
	public String getTrackingData() {
		return mUid + " | " + mTitle;
	}

	// Utility
	public void setElapsed(int elapsed) {
		// Elapsed progress is kept on the rating object, so a card without one ignores the call.
		if(mRating != null) {
			mRating.setElapsed(elapsed);
		}
	}
	/**
	 * Changes the stored rating text only when ratingShouldOverwrite allows it, but still writes
	 * the rating to the database under getRatingId and queues it for posting in either case; a
	 * card without a rating does nothing.
	 */
	public void setRating(ContentResolver contentResolver, String ratingString) {
		if(mRating != null) {
			if(ratingShouldOverwrite(ratingString)) {
				mRating.setRating(ratingString);
			}
			mRating.updateDatabase(contentResolver, this.getRatingId());
			mRating.queueForPosting(contentResolver);
		}
	}
	/**
	 * Once the current text is THUMBUP, SHARE or COMPLETED, only SKIP replaces it; for example,
	 * current THUMBUP with new COMPLETED keeps THUMBUP. Any other current text, including null, is
	 * always replaced. Callers must ensure mRating is non-null.
	 */
	private boolean ratingShouldOverwrite(String rating) {
		if("THUMBUP".equals(mRating.getRatingText()) ||
				"SHARE".equals(mRating.getRatingText()) ||
				"COMPLETED".equals(mRating.getRatingText())) {
			return "SKIP".equals(rating);
		}
		return true;
	}

	// Parcelable
	public Recommendation(Parcel in) {
     	readFromParcel(in);
    }
	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field in one method without the other shifts every later read.
	 */
	public void readFromParcel(Parcel in) {
		mId = in.readLong();
		mType = CardType.newInstance(in.readString());
		mUid = in.readString();
		mTitle = in.readString();
		mButtonText = in.readString();
		mSkippable = (in.readInt() != 0);
		mSlug = in.readString();
		mProvider = in.readString();
		mDescription = in.readString();
		mDuration = in.readInt();
		
		// A zero long stands for a null date, so a date at exactly the epoch also comes back as
		// null.
		Long dateLong = in.readLong();
		if(dateLong != 0)
			mDate = new Date(dateLong); 
		else
			mDate = null;
		
		mRationale = in.readString();		
		mProgram = in.readString();
		// The rating is read through Rating's class loader, matching the writeParcelable call on
		// the writing side.
		mRating = in.readParcelable(Rating.class.getClassLoader());
		mRatingId = in.readString();
		mIsFirstAd = (in.readInt() != 0);

		// read links
		mAudioLinks = new ArrayList<Link>();
		// Every link list is a new non-null ArrayList after unparceling, unlike JSON-built cards
		// where absent lists stay null.
		mImageLinks = new ArrayList<Link>();
		mRecommendationLinks = new ArrayList<Link>();
		mWebLinks = new ArrayList<Link>();
		mOnrampsLinks = new ArrayList<Link>();
		mActionLinks = new ArrayList<Link>();
		mUpLinks = new ArrayList<Link>();
		in.readList(mAudioLinks, Link.class.getClassLoader());
		in.readList(mImageLinks, Link.class.getClassLoader());
		in.readList(mRecommendationLinks, Link.class.getClassLoader());
		in.readList(mWebLinks, Link.class.getClassLoader());
		in.readList(mOnrampsLinks, Link.class.getClassLoader());
		in.readList(mActionLinks, Link.class.getClassLoader());
		in.readList(mUpLinks, Link.class.getClassLoader());
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mId);
		// The card type is written as its feed string and mapped back through newInstance on read.
		dest.writeString(mType.toString());
		dest.writeString(mUid);
		dest.writeString(mTitle);
		dest.writeString(mButtonText);
		dest.writeInt(mSkippable ? 1 : 0);
		dest.writeString(mSlug);
		dest.writeString(mProvider);
		dest.writeString(mDescription);
		dest.writeInt(mDuration);
		// Null dates are written as 0, the sentinel readFromParcel checks for.
		if(mDate != null) {
			dest.writeLong(mDate.getTime());
		} else {
			dest.writeLong(0);
		}
		dest.writeString(mRationale);
		dest.writeString(mProgram);
		dest.writeParcelable(mRating, flags);
		dest.writeString(mRatingId);
		dest.writeInt(mIsFirstAd ? 1 : 0);
		dest.writeList(mAudioLinks);
		dest.writeList(mImageLinks);
		dest.writeList(mRecommendationLinks);
		dest.writeList(mWebLinks);
		dest.writeList(mOnrampsLinks);
		dest.writeList(mActionLinks);
		dest.writeList(mUpLinks);
	}
	 /**
	  * Required by Parcelable; createFromParcel delegates to the Parcel constructor and its field
	  * order.
	  */
	 public static final Parcelable.Creator<Recommendation> CREATOR = new Parcelable.Creator<Recommendation>() {  
	     public Recommendation createFromParcel(Parcel in) {  
	         return new Recommendation(in);   
	     }  
	     public Recommendation[] newArray(int size) {  
	         return new Recommendation[size];  
	     }
	 }; 
	 
	 /**
	  * Identity rests only on mUid: two cards with the same uid are equal even when their titles,
	  * ratings or links differ, and hashCode matches this. The object this is called on must have
	  * a non-null mUid.
	  */
	 @Override
	 public boolean equals(Object o) {
		 if (this == o) {
			 return true;
		 }
		 if (!(o instanceof Recommendation)) {
			 return false;
		 }
		 return mUid.equals(((Recommendation) o).mUid);
	 }

	@Override
	public int hashCode() {
		return mUid.hashCode();
	}

	/**
	 * Tries content types in preference order aac, mp4, mp3, each time taking the first matching
	 * link in list order; returns null when the list is null, empty or has none of these types.
	 */
	public String getBestAudioURL() {
		String returnLink = null;
		if(mAudioLinks != null && mAudioLinks.size() > 0) {
			// aac
			returnLink = findLinkInArrayOfType(mAudioLinks, "audio/aac");
			if(returnLink == null) {
				// mp4 aac
				returnLink = findLinkInArrayOfType(mAudioLinks, "audio/mp4");
			}
			if(returnLink == null) {
				// mp3
				returnLink = findLinkInArrayOfType(mAudioLinks, "audio/mp3");
			}
		}
		return returnLink;
	}

	/**
	 * Returns a content type string, not a URL: "audio/aac" if any aac link exists, else
	 * "audio/mp3" if any mp3 link exists, else null.
	 */
	public String getAudioContentType() {
		if(mAudioLinks != null && mAudioLinks.size() > 0) {
			// aac
			String returnLink = findLinkInArrayOfType(mAudioLinks, "audio/aac");
			if(returnLink != null)
				return "audio/aac";

			// mp3
			String type = findLinkInArrayOfType(mAudioLinks, "audio/mp3");
			if(type != null)
				return "audio/mp3";
		}
		return null;
	}
	
	/**
	 * Takes the first onramps link if there is one, otherwise the first web link, otherwise null.
	 */
	public Link getPreferredShareLink() {
		Link preferredLink = null;
		if(mOnrampsLinks != null && mOnrampsLinks.size() > 0) {
			preferredLink = mOnrampsLinks.get(0);
		} else if(mWebLinks != null && mWebLinks.size() > 0) {
			preferredLink = mWebLinks.get(0);
		}
		return preferredLink;
	} 
	
	/**
	 * Station-id and donate cards use the "logo" image; all other types use "wide". Returns null
	 * when there are no image links or no link with that rel.
	 */
	public String getPreferredCastImageURL() {
		if(mImageLinks != null && mImageLinks.size() > 0) {
			String link = null;
			
			if (!this.mType.equals(CardType.STATION_ID) && !this.mType.equals(CardType.DONATE)) {
				link = findLinkInArrayOfRel(mImageLinks, "wide");
			} else {
				link = findLinkInArrayOfRel(mImageLinks, "logo");
			}
			return link;
		}
		return null;
	}

    /**
     * Station-id cards and cards without image links give null. Otherwise the first "wide" link
     * with a producer or provider wins: both give "producer/provider" (for example "A/B"), and one
     * alone gives just that value. A wide link with neither is skipped and the loop moves to the
     * next wide link.
     */
    public String getPreferredCastImageAttribution() {

        if(mImageLinks != null && mImageLinks.size() > 0) {
            if (!this.mType.equals(CardType.STATION_ID))
            {
                for (Link l : mImageLinks) {
                    if (l.isRel("wide"))
                    {
                        if (l.getProducer() != null &&
                                l.getProvider() != null &&
                                l.getProducer().length() > 0 &&
                                l.getProvider().length() > 0) {
                            return l.getProducer() + "/" + l.getProvider();
                        }
                        else if (l.getProducer() != null &&
                                l.getProducer().length() > 0) {
                            return l.getProducer();
                        }
                        else if (l.getProvider() != null &&
                                l.getProvider().length() > 0) {
                            return l.getProvider();
                        }
                    }
                }
            }
        }
        return null;
    }
	
	/**
	 * Station-id cards use the "logo" image; all others use the square one.
	 */
	public String getPreferredLockScreenImageURL() {
		if(mImageLinks != null && mImageLinks.size() > 0) {
			String link = null;
			if(this.mType.equals(CardType.STATION_ID))
				link = findLinkInArrayOfRel(mImageLinks, "logo");
			else
				link = findLinkInArrayOfRel(mImageLinks, "square"); // 1:1 aspect ratio
			return link;
		}
		return null;
	}
	
	public String getPreferredLogoURL() {
		if(mImageLinks != null && mImageLinks.size() > 0) {
			String link = findLinkInArrayOfRel(mImageLinks, "logo");
			return link;
		}
		return null;
	}
	
	/**
	 * 
	 * @return the icon image URL for feature card types, otherwise null
	 */
	public String getPreferredFeatureCardImageURL() {
		// Only the five feature and async-donate types look up the "icon" image; every other type
		// returns null even when it has image links.
		if(this.mType.equals(CardType.FEATURE_PROMO)||
				this.mType.equals(CardType.FEATURE_INFO)||
				this.mType.equals(CardType.FEATURE_NOTIF)||
				this.mType.equals(CardType.DONATE_ASYNC)||
				this.mType.equals(CardType.FEATURE_DONATE)){
			if(mImageLinks == null) {
				return null;
			}
			String link = findLinkInArrayOfRel(mImageLinks, "icon"); 
			return link;
		}
		return null;		
	}

	/**
	 * First action link whose content type is text/html, or null.
	 */
	public String getPrimaryActionURL() {
		if(mActionLinks != null && mActionLinks.size() > 0) {
			String link = null;
			link = findLinkInArrayOfType(mActionLinks, "text/html");
			return link;
		}
		return null;
	}
	
	/**
	 * Linear scan that returns the first match in list order, so with two matching links the
	 * earlier one wins; the list must be non-null.
	 */
	private String findLinkInArrayOfType(List<Link> list, String type) {
		for(Link l : list) {
			if(l.isContentType(type)) {
				return l.getLink();
			}
		}
		return null;
	}
	
	/**
	 * Same first-match scan as findLinkInArrayOfType, matching on rel instead of content type.
	 */
	private String findLinkInArrayOfRel(List<Link> list, String rel) {
		for(Link l : list) {
			if(l.isRel(rel)) {
				return l.getLink();
			}
		}
		return null;
	}

	/**
	 * Builds the column values for a recommendation row. It leaves out _id, which the provider
	 * assigns, the rating reference, which bulkLoad fills through a back reference, and links,
	 * which are separate rows. The date is formatted with API_DATE_FORMAT so readers can parse it
	 * back with the same format.
	 */
	public ContentValues getContentValues(boolean toHistory) {
		ContentValues contentValues = new ContentValues();

		if (toHistory) {
			contentValues.put("type", this.getType().toString());
			contentValues.put("uid", mUid);
			contentValues.put("title", mTitle);
			contentValues.put("buttonText", mButtonText);
			contentValues.put("skippable", mSkippable);
			contentValues.put("slug", mSlug);
			contentValues.put("provider", mProvider);
			contentValues.put("description", mDescription);
			contentValues.put("duration", mDuration);
			contentValues.put("rationale", mRationale);
			contentValues.put("program", mProgram);
			contentValues.put("isFirstAd", mIsFirstAd);
			if(mDate != null) {
				contentValues.put("date", Constant.API_DATE_FORMAT.format(mDate));
			}
		} else {
			contentValues.put("type", this.getType().toString());
			contentValues.put("uid", mUid);
			contentValues.put("title", mTitle);
			contentValues.put("buttonText", mButtonText);
			contentValues.put("skippable", mSkippable);
			contentValues.put("slug", mSlug);
			contentValues.put("provider", mProvider);
			contentValues.put("description", mDescription);
			contentValues.put("duration", mDuration);
			contentValues.put("rationale", mRationale);
			contentValues.put("program", mProgram);
			contentValues.put("isFirstAd", mIsFirstAd);
			if(mDate != null) {
				contentValues.put("date", Constant.API_DATE_FORMAT.format(mDate));
			}
		}

		return contentValues;
	}

	/**
	 * Moves link rows from one owner to another by rewriting their keys in place, so links follow
	 * a recommendation that changes tables without being copied. For example, oldId 5 of
	 * TYPE_UPCOMING becomes newId 9 of TYPE_ACTIVE.
	 */
	private static void updateLinks(ContentResolver contentResolver,
									long oldId,
									long newId,
									int oldType,
									int newType) {
		// update links
		String selection2 = "recommendation_id=? AND recommendation_type=?";
		String[] selectionArgs2 = {
				Long.toString(oldId),
				Integer.toString(oldType)
		};
		ContentValues values = new ContentValues();
		values.put("recommendation_id", newId);
		values.put("recommendation_type", newType);
		contentResolver.update(CarbonDataContract.Links.CONTENT_URI, values, selection2, selectionArgs2);
	}
	/**
	 * Clears the active table. It removes every link row of type 2 (active), whatever its
	 * recommendation_id, then the rating referenced by the first active row, then all active rows.
	 * With an empty table nothing is deleted.
	 */
	public static void removeActiveRecommendation(ContentResolver contentResolver) {

		Cursor cursor = contentResolver.query(CarbonDataContract.ActiveRecommendation.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				// delete links
				String selection = "recommendation_type=?";
				String[] selectionArgs = { Integer.toString(2) };
				contentResolver.delete(CarbonDataContract.Links.CONTENT_URI, selection, selectionArgs);

				// delete rating
				String[] selectionArgs2 = { Long.toString(cursor.getLong(cursor.getColumnIndex("rating"))) };
				// The rating id is read from the cursor before the active row is deleted, since
				// the row is the only place that holds it.
				contentResolver.delete(CarbonDataContract.Ratings.CONTENT_URI, "_id=?", selectionArgs2);

				// delete item
				contentResolver.delete(CarbonDataContract.ActiveRecommendation.CONTENT_URI, null, null);
			}
			cursor.close();
		}
	}

	/**
	 * Deletes one upcoming recommendation together with its own links and its rating; if no row
	 * has that _id, nothing is deleted.
	 */
	public static void deleteUpcomingRecommendation(ContentResolver contentResolver, Long recommendationId) {

		String[] selectionArgs3 = { Long.toString(recommendationId) };
		Cursor cursor3 = contentResolver.query(CarbonDataContract.Recommendations.CONTENT_URI, null, "_id=?", selectionArgs3, null);
		if (cursor3 != null) {
			if (cursor3.moveToFirst()) {

				// delete links
				String selection = "recommendation_type=? AND recommendation_id=?";
				// Type 3 is TYPE_UPCOMING; filtering on the id as well keeps links of other
				// upcoming rows.
				String[] selectionArgs = { Integer.toString(3), Long.toString(recommendationId) };
				contentResolver.delete(CarbonDataContract.Links.CONTENT_URI, selection, selectionArgs);

				// delete rating
				String[] selectionArgs2 = { Long.toString(cursor3.getLong(cursor3.getColumnIndex("rating"))) };
				contentResolver.delete(CarbonDataContract.Ratings.CONTENT_URI, "_id=?", selectionArgs2);

				// delete item
				contentResolver.delete(CarbonDataContract.Recommendations.CONTENT_URI, "_id=?", selectionArgs3);
			}
			cursor3.close();
		}
	}

	/**
	 * Promotes the upcoming row with the lowest _id. It copies its columns into a new active row,
	 * re-keys its links to the new active id, and then deletes the upcoming row. An empty upcoming
	 * table changes nothing.
	 */
	public static void activateNextRecommendation(ContentResolver contentResolver) {
		// Get the item with lowest ID and move to Active Recommendations
		Cursor cursor = contentResolver.query(CarbonDataContract.Recommendations.CONTENT_URI, null, null, null, "_id ASC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				long recommendationId = cursor.getLong(cursor.getColumnIndex("_id"));

				ContentValues values2 = new ContentValues();
				values2.put("type", cursor.getString(cursor.getColumnIndex("type")));
				values2.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
				values2.put("title", cursor.getString(cursor.getColumnIndex("title")));
				values2.put("buttonText", cursor.getString(cursor.getColumnIndex("buttonText")));
				values2.put("skippable", cursor.getInt(cursor.getColumnIndex("skippable")));
				values2.put("slug", cursor.getString(cursor.getColumnIndex("slug")));
				values2.put("provider", cursor.getString(cursor.getColumnIndex("provider")));
				values2.put("description", cursor.getString(cursor.getColumnIndex("description")));
				values2.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
				values2.put("date", cursor.getString(cursor.getColumnIndex("date")));
				values2.put("rationale", cursor.getString(cursor.getColumnIndex("rationale")));
				values2.put("program", cursor.getString(cursor.getColumnIndex("program")));
				// The rating reference is copied, not the rating row, so the active row points to
				// the same rating row the upcoming row used.
				values2.put("rating", cursor.getString(cursor.getColumnIndex("rating")));
				values2.put("isFirstAd", cursor.getInt(cursor.getColumnIndex("isFirstAd")));

				// If the insert returns no URI, the links are not re-keyed and the upcoming row
				// stays, so nothing is left orphaned.
				Uri uri = contentResolver.insert(CarbonDataContract.ActiveRecommendation.CONTENT_URI, values2);
				if (uri != null) {
					long newId = ContentUris.parseId(uri);
					updateLinks(contentResolver, recommendationId, newId, TYPE_UPCOMING, TYPE_ACTIVE);

					// delete entry in upcoming recommendations
					String selection3 = "_id=?";
					String[] selectionArgs3 = { Long.toString(recommendationId) };
					// The upcoming row is deleted only after its links are re-keyed; deleting
					// first would leave link rows pointing at an id whose row is gone.
					contentResolver.delete(CarbonDataContract.Recommendations.CONTENT_URI, selection3, selectionArgs3);
				}
			}
			cursor.close();
		} else {
			// When the upcoming query returns no cursor at all, the active recommendation is
			// cleared instead.
			removeActiveRecommendation(contentResolver);
		}
	}

	/**
	 * Rebuilds the card in the first active row, with its rating and all seven link lists keyed by
	 * TYPE_ACTIVE; returns null when the table is empty or the query gives no cursor.
	 */
	public static Recommendation getActive(ContentResolver contentResolver) {

		Recommendation recommendation = null;

		Cursor cursor = contentResolver.query(CarbonDataContract.ActiveRecommendation.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				long recommendationId = cursor.getLong(cursor.getColumnIndex("_id"));

				// An empty or null rating column leaves the rating null, so rating-based methods
				// such as setRating then do nothing.
				String ratingId = cursor.getString(cursor.getColumnIndex("rating"));
				Rating rating = null;
				if(ratingId != null && ratingId.length() > 0) {
					rating = Rating.readFromDatabase(contentResolver, ratingId);
				}

				List<Link> audioLinks = Link.readFromDatabase(contentResolver, recommendationId, TYPE_ACTIVE, AUDIO_LIST);
				List<Link> imageLinks = Link.readFromDatabase(contentResolver, recommendationId, TYPE_ACTIVE, IMAGE_LIST);
				List<Link> recommendationLinks = Link.readFromDatabase(contentResolver, recommendationId, TYPE_ACTIVE, RECOMMENDATION_LIST);
				List<Link> webLinks = Link.readFromDatabase(contentResolver, recommendationId, TYPE_ACTIVE, WEB_LIST);
				List<Link> onrampsLinks = Link.readFromDatabase(contentResolver, recommendationId, TYPE_ACTIVE, ONRAMPS_LIST);
				List<Link> actionLinks = Link.readFromDatabase(contentResolver, recommendationId, TYPE_ACTIVE, ACTIONS_LIST);
				List<Link> upLinks = Link.readFromDatabase(contentResolver, recommendationId, TYPE_ACTIVE, UP_LIST);

				Date date = null;
				// A stored date that fails to parse is silently left null.
				try {
					date = Constant.API_DATE_FORMAT.parse(cursor.getString(cursor.getColumnIndex("date")));
				} catch (ParseException e) {
				}

				recommendation = new Recommendation(
						recommendationId,
						CardType.newInstance(cursor.getString(cursor.getColumnIndex("type"))),
						cursor.getString(cursor.getColumnIndex("uid")),
						cursor.getString(cursor.getColumnIndex("title")),
						cursor.getString(cursor.getColumnIndex("buttonText")),
						cursor.getInt(cursor.getColumnIndex("skippable")) != 0,
						cursor.getString(cursor.getColumnIndex("slug")),
						cursor.getString(cursor.getColumnIndex("provider")),
						cursor.getString(cursor.getColumnIndex("description")),
						cursor.getInt(cursor.getColumnIndex("duration")),
						date,
						cursor.getString(cursor.getColumnIndex("rationale")),
						cursor.getString(cursor.getColumnIndex("program")),
						rating,
						cursor.getString(cursor.getColumnIndex("rating")),
						cursor.getInt(cursor.getColumnIndex("isFirstAd")) != 0,
						audioLinks,
						imageLinks,
						recommendationLinks,
						webLinks,
						onrampsLinks,
						actionLinks,
						upLinks
				);


			}
			cursor.close();
		}
		return recommendation;
	}

	/**
	 * Returns every upcoming row in ascending _id order, whatever its type, through the shared
	 * cursor reader.
	 */
	public static List<Recommendation> readAllFromDatabase(ContentResolver contentResolver) {
		Cursor cursor = contentResolver.query(CarbonDataContract.Recommendations.CONTENT_URI, null, null, null, "_id ASC");
		return readFromDatabase(contentResolver, false, cursor);
	}
	/**
	 * onlyAudio picks rows whose type equals "audio" (true) or differs from it (false), so one
	 * call never returns both. History comes newest _id first; upcoming comes oldest first.
	 */
	public static List<Recommendation> readFromDatabase(ContentResolver contentResolver, boolean fromHistory, boolean onlyAudio) {

		Cursor cursor = null;

		String[] selectionArgs = { CardType.AUDIO.toString() };
		if (fromHistory) {
			String selection = "type" + (onlyAudio?"=?":"<>?");
			cursor = contentResolver.query(CarbonDataContract.RecommendationsHistory.CONTENT_URI, null, selection, selectionArgs, "_id DESC");
		} else {
			String selection = "type" + (onlyAudio?"=?":"<>?");
			cursor = contentResolver.query(CarbonDataContract.Recommendations.CONTENT_URI, null, selection, selectionArgs, "_id ASC");
		}
		
		return readFromDatabase(contentResolver, fromHistory, cursor);
	}
	
	/**
	 * Takes ownership of the cursor and closes it. A null cursor yields an empty list. Link rows
	 * are looked up with TYPE_HISTORY or TYPE_UPCOMING depending on fromHistory.
	 */
	private static List<Recommendation> readFromDatabase(ContentResolver contentResolver, boolean fromHistory, Cursor cursor) {
		List<Recommendation> recommendations = new ArrayList<Recommendation>();

		if(cursor != null) {
			while (cursor.moveToNext()) {
				long recommendationId = cursor.getLong(cursor.getColumnIndex("_id"));

				// Unlike getActive, the rating is looked up for every row without checking the
				// column first.
				Rating rating = Rating.readFromDatabase(contentResolver, cursor.getString(cursor.getColumnIndex("rating")));

				int type = fromHistory ? TYPE_HISTORY : TYPE_UPCOMING;
				List<Link> audioLinks = Link.readFromDatabase(contentResolver, recommendationId, type, AUDIO_LIST);
				List<Link> imageLinks = Link.readFromDatabase(contentResolver, recommendationId, type, IMAGE_LIST);
				List<Link> recommendationLinks = Link.readFromDatabase(contentResolver, recommendationId, type, RECOMMENDATION_LIST);
				List<Link> webLinks = Link.readFromDatabase(contentResolver, recommendationId, type, WEB_LIST);
				List<Link> onrampsLinks = Link.readFromDatabase(contentResolver, recommendationId, type, ONRAMPS_LIST);
				List<Link> actionLinks = Link.readFromDatabase(contentResolver, recommendationId, type, ACTIONS_LIST);
				List<Link> upLinks = Link.readFromDatabase(contentResolver, recommendationId, type, UP_LIST);

				Date date = null;
				try {
					date = Constant.API_DATE_FORMAT.parse(cursor.getString(cursor.getColumnIndex("date")));
				} catch (ParseException e) {
				}

				Recommendation recommendation = null;
				if (fromHistory) {
					recommendation = new Recommendation(
							recommendationId,
							CardType.newInstance(cursor.getString(cursor.getColumnIndex("type"))),
							cursor.getString(cursor.getColumnIndex("uid")),
							cursor.getString(cursor.getColumnIndex("title")),
							cursor.getString(cursor.getColumnIndex("buttonText")),
							cursor.getInt(cursor.getColumnIndex("skippable")) != 0,
							cursor.getString(cursor.getColumnIndex("slug")),
							cursor.getString(cursor.getColumnIndex("provider")),
							cursor.getString(cursor.getColumnIndex("description")),
							cursor.getInt(cursor.getColumnIndex("duration")),
							date,
							cursor.getString(cursor.getColumnIndex("rationale")),
							cursor.getString(cursor.getColumnIndex("program")),
							rating,
							cursor.getString(cursor.getColumnIndex("rating")),
							cursor.getInt(cursor.getColumnIndex("isFirstAd")) != 0,
							audioLinks,
							imageLinks,
							recommendationLinks,
							webLinks,
							onrampsLinks,
							actionLinks,
							upLinks
					);
				} else {
					recommendation = new Recommendation(
							recommendationId,
							CardType.newInstance(cursor.getString(cursor.getColumnIndex("type"))),
							cursor.getString(cursor.getColumnIndex("uid")),
							cursor.getString(cursor.getColumnIndex("title")),
							cursor.getString(cursor.getColumnIndex("buttonText")),
							cursor.getInt(cursor.getColumnIndex("skippable")) != 0,
							cursor.getString(cursor.getColumnIndex("slug")),
							cursor.getString(cursor.getColumnIndex("provider")),
							cursor.getString(cursor.getColumnIndex("description")),
							cursor.getInt(cursor.getColumnIndex("duration")),
							date,
							cursor.getString(cursor.getColumnIndex("rationale")),
							cursor.getString(cursor.getColumnIndex("program")),
							rating,
							cursor.getString(cursor.getColumnIndex("rating")),
							cursor.getInt(cursor.getColumnIndex("isFirstAd")) != 0,
							audioLinks,
							imageLinks,
							recommendationLinks,
							webLinks,
							onrampsLinks,
							actionLinks,
							upLinks
					);
				}

				recommendations.add(recommendation);
			}
			cursor.close();
		}

		return recommendations;
	}

	/**
	 * Adds one insert per link. The recommendation_id comes from the result of the earlier
	 * operation at index recommendationId, so links attach to a row whose id is not known until
	 * the batch runs.
	 */
	private static void bulkLoadLinks(List<ContentProviderOperation> ops, List<Link> linkList, int recommendationId, boolean toHistory, int listMembership) {
		if(linkList != null) {
			for(Link l : linkList) {
				ops.add(ContentProviderOperation
						.newInsert(CarbonDataContract.Links.CONTENT_URI)
						.withValues(l.getContentValues())
						.withValue("list_membership", listMembership)
						.withValue("recommendation_type", toHistory ? TYPE_HISTORY : TYPE_UPCOMING)
						.withValueBackReference("recommendation_id", recommendationId)
						.build());
			}
		}
	}

	/**
	 * Replaces the whole upcoming or history table in one applyBatch call. First it deletes the
	 * rating and links of every stored row, then all rows, then inserts each card's rating, row
	 * and links. An empty list does nothing and keeps existing rows. Remote and application
	 * failures are logged, not thrown.
	 */
	public static void bulkLoad(ContentResolver contentResolver, List<Recommendation> recommendations, boolean toHistory) {

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		if (recommendations.size() > 0)
		{
			// read all stored recommendations to clear their ratings and links
			Cursor cursor = null;
			if(toHistory) {
				cursor = contentResolver.query(CarbonDataContract.RecommendationsHistory.CONTENT_URI, null, null, null, null);
			} else {
				cursor = contentResolver.query(CarbonDataContract.Recommendations.CONTENT_URI, null, null, null, null);
			}
			if(cursor != null) {
				while(cursor.moveToNext()) {
					// Stored rows' rating ids come from their rating column, so rating rows are
					// removed along with the recommendations that own them.
					String[] selectionArgs = { cursor.getString(cursor.getColumnIndex("rating"))};
					ops.add(ContentProviderOperation
							.newDelete(CarbonDataContract.Ratings.CONTENT_URI)
							.withSelection("_id=?", selectionArgs)
							.build());

					String selection = "recommendation_id=? AND recommendation_type=?";
					String[] selectionArgs2 = new String[] {
							cursor.getString(cursor.getColumnIndex("_id")),
							toHistory?Integer.toString(TYPE_HISTORY):Integer.toString(TYPE_UPCOMING)
					};

					ops.add(ContentProviderOperation
							.newDelete(CarbonDataContract.Links.CONTENT_URI)
							.withSelection(selection, selectionArgs2)
							.build());
				}
				cursor.close();
			}

			// delete all recommendations
			if(toHistory) {
				// A delete with no selection clears the whole table, after the per-row rating and
				// link deletes queued above.
				ops.add(ContentProviderOperation
						.newDelete(CarbonDataContract.RecommendationsHistory.CONTENT_URI)
						.build());
			} else {
				ops.add(ContentProviderOperation
						.newDelete(CarbonDataContract.Recommendations.CONTENT_URI)
						.build());
			}

			for(Recommendation r : recommendations) {

				// When a rating exists, its insert comes directly before the row insert, so
				// ops.size() - 1 is the rating's index. For example, with 2 stored rows there are
				// 4 per-row deletes plus 1 table delete (indices 0 to 4); the rating insert is
				// index 5, and the row insert takes its rating from op 5.
				if(r.getRating() != null) {
					ops.add(ContentProviderOperation
							.newInsert(CarbonDataContract.Ratings.CONTENT_URI)
							.withValues(r.getRating().getContentValues())
							.build());

					// reference the rating inserted just before
					ContentValues val = r.getContentValues(toHistory);
					ops.add(ContentProviderOperation
							.newInsert(toHistory ? CarbonDataContract.RecommendationsHistory.CONTENT_URI : CarbonDataContract.Recommendations.CONTENT_URI)
							.withValues(val)
							.withValueBackReference("rating", ops.size() - 1)
							.build());
				} else {
					// Without a rating, the row is inserted with no rating column at all.
					ContentValues val = r.getContentValues(toHistory);
					ops.add(ContentProviderOperation
							.newInsert(toHistory ? CarbonDataContract.RecommendationsHistory.CONTENT_URI : CarbonDataContract.Recommendations.CONTENT_URI)
							.withValues(val)
							.build());
				}

				// add links
				int recommendationBackreference = ops.size()-1;
				// The recommendation insert was the last operation added, so its index, one less
				// than ops.size() at that point (6 in the example above), is the back reference
				// every link insert for this card uses.
				bulkLoadLinks(ops, r.getAudioLinks(), recommendationBackreference, toHistory, AUDIO_LIST);
				bulkLoadLinks(ops, r.getImageLinks(), recommendationBackreference, toHistory, IMAGE_LIST);
				bulkLoadLinks(ops, r.getRecommendationLinks(), recommendationBackreference, toHistory, RECOMMENDATION_LIST);
				bulkLoadLinks(ops, r.getWebLinks(), recommendationBackreference, toHistory, WEB_LIST);
				bulkLoadLinks(ops, r.getOnrampsLinks(), recommendationBackreference, toHistory, ONRAMPS_LIST);
				bulkLoadLinks(ops, r.getActionLinks(), recommendationBackreference, toHistory, ACTIONS_LIST);
				bulkLoadLinks(ops, r.getUpLinks(), recommendationBackreference, toHistory, UP_LIST);
			 }

			try {
				contentResolver.applyBatch("org.peltalia.carbonservices.provider", ops);
			} catch (RemoteException e) {
				Log.e(TAG, "Bulk load remote exception", e);
			} catch (OperationApplicationException e) {
				Log.e(TAG, "Bulk load operation application exception", e);
			}
		}
	}

	/**
	 * Parses each recommendation in the array and bulk loads the parsed ones.
	 */
	public static void bulkLoad(ContentResolver contentResolver, JSONArray recommendationJSONArray, boolean toHistory) {
		// Entries that fail to parse are logged and skipped while the rest still replace the
		// table; if every entry fails, the list is empty and bulkLoad leaves the existing rows in
		// place.
		if(recommendationJSONArray.length() > 0) {
			ArrayList<Recommendation> recs = new ArrayList<Recommendation>();
			for (int i = 0; i < recommendationJSONArray.length(); i++) {
				try {
					recs.add(new Recommendation(recommendationJSONArray.getJSONObject(i)));
				} catch (JSONException e) {
					Log.e(TAG, "Unable to bulk parse recommendation", e);
				}
			}
			
			bulkLoad(contentResolver, recs, toHistory);
		}
	}
	

	/**
	 * Empties the upcoming table: all type-3 (TYPE_UPCOMING) links first, then the rating of each
	 * upcoming row, then the rows.
	 */
	public static void clearUpcoming(ContentResolver contentResolver) {

		// delete links
		String selection = "recommendation_type=?";
		String[] selectionArgs = { Integer.toString(3) };
		contentResolver.delete(CarbonDataContract.Links.CONTENT_URI, selection, selectionArgs);

		// Ratings are found through the rows, so this query must run before the rows are deleted
		// below.
		Cursor cursor = contentResolver.query(CarbonDataContract.Recommendations.CONTENT_URI, null, null, null, null);
		if(cursor != null) {
			while (cursor.moveToNext()) {

				// delete rating
				String[] selectionArgs2 = new String[] {cursor.getString(cursor.getColumnIndex("rating"))};
				contentResolver.delete(CarbonDataContract.Ratings.CONTENT_URI, "_id=?", selectionArgs2);
			}
			cursor.close();
		}

		// delete all recommendations
		contentResolver.delete(CarbonDataContract.Recommendations.CONTENT_URI, null, null);
	}
}

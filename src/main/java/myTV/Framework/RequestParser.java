/*
 * Turns XML web-service responses into the app's model objects. Each list method parses the
 * response string with Common.StringToXML and collects every element with the requested tag name,
 * at any depth. It then passes each element to a builder (getPoster, getProgram, getChannel and so
 * on) that copies child-element text and attributes into public fields. When StringToXML gives
 * null or no tag matches, list methods return an empty list and single-object methods return null,
 * but several builders call Integer.parseInt and throw on empty or non-numeric values. getCategory
 * reads the static MyTV.array_Channel, so channels must be loaded there before categories are
 * parsed.
 */
package myTV.Framework;

import java.util.ArrayList;

import myTV.Objects.Bouquet;
import myTV.Objects.Category;
import myTV.Objects.Channel;
import myTV.Objects.ChannelType;
import myTV.Objects.Customer;
import myTV.Objects.DeviceInformation;
import myTV.Objects.Episode;
import myTV.Objects.IsPurchasedResult;
import myTV.Objects.Login;
import myTV.Objects.MemberPackage;
import myTV.Objects.Message;
import myTV.Objects.Poster;
import myTV.Objects.PosterType;
import myTV.Objects.Program;
import myTV.Objects.Search;
import myTV.Objects.VODPackage;
import myTV.Objects.VODPackageContent;
import myTV.Objects.WeeklyRecapContent;
import myTV.Presentation.MyTV;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds no fields; every method creates its own Common helper, so calls share no state here apart
 * from the static MyTV.array_Channel that getCategory reads.
 */
public class RequestParser {

	
	/*
	 *********************************************************************************
	 *GETOBJECTS 
	 ********************************************************************************
	 */
	public Poster getPoster(Element posterEl, PosterType posterType) {
		// Returns null unless the element's postertype child text equals posterType.toString().
		// The list and tree methods below rely on that null either to skip the element or to retry
		// it with another type.
		Poster poster = null;
		Common common = new Common();
		String postertype = common.getChildValue(posterEl, "postertype");
		// The match is exact and case-sensitive, unlike the equalsIgnoreCase checks used elsewhere
		// in this class.
		if(postertype.equals(posterType.toString())) {
			poster = new Poster();
			// The first five fields come from attributes on the element itself; every field from
			// type onward is the text of a child element.
			poster.bcleft      		     = common.getAttributeValue(posterEl, "bcleft");
			poster.bcright       		 = common.getAttributeValue(posterEl, "bcright");
			poster.liststyle    		 = common.getAttributeValue(posterEl, "liststyle");
			poster.banners      		 = common.getAttributeValue(posterEl, "banners");
			poster.focus       			 = common.getAttributeValue(posterEl, "focus");
			poster.type                  = common.getChildValue(posterEl, "type");
			poster.streamformat          = common.getChildValue(posterEl, "streamformat");
			poster.playlist              = common.getChildValue(posterEl, "playlist");
			poster.descriptionstyle      = common.getChildValue(posterEl, "descriptionstyle");
			poster.posterstyle           = common.getChildValue(posterEl, "posterstyle");
			poster.contenttype           = common.getChildValue(posterEl, "contenttype");
			poster.shortdescriptionline1 = common.getChildValue(posterEl, "shortdescriptionline1");
			poster.shortdescriptionline2 = common.getChildValue(posterEl, "shortdescriptionline2");
			poster.description           = common.getChildValue(posterEl, "description");
			poster.sdposterurl           = common.getChildValue(posterEl, "sdposterurl");
			poster.hdposterurl           = common.getChildValue(posterEl, "hdposterurl");
			poster.price                 = common.getChildValue(posterEl, "price");
			// Stored as read, so on any poster returned here it always equals the requested type's
			// string.
			poster.postertype      		 = common.getChildValue(posterEl, "postertype");
		}
		return poster;
	}
		/**
		 * Builds a Program by copying child texts one to one and never returns null. DOM tag
		 * lookup is case-sensitive, so mixed-case names such as Price, ProgramPrice and Director
		 * must match the response exactly.
		 */
		public Program getProgram(Element ProgramEl)
		{
			Program objProgram=new Program();
			Common common=new Common();
			
			objProgram.id=common.getChildValue(ProgramEl, "id");
			objProgram.title=common.getChildValue(ProgramEl, "title");
			objProgram.description=common.getChildValue(ProgramEl, "description");
			objProgram.pubDate=common.getChildValue(ProgramEl, "pubDate");
			objProgram.duration=common.getChildValue(ProgramEl, "duration");
			objProgram.type=common.getChildValue(ProgramEl, "type");			 
			objProgram.keywords=common.getChildValue(ProgramEl, "keywords");			 
			objProgram.linkback=common.getChildValue(ProgramEl, "linkback");			 
			objProgram.Director=common.getChildValue(ProgramEl, "Director");			 
			objProgram.Guests=common.getChildValue(ProgramEl, "Guests");			
			// The thumbnail is taken from the url attribute of the thumbnail child, not from its
			// text content.
			objProgram.thumbnail=common.getChildValueAttribute(ProgramEl, "thumbnail", "url");
			objProgram.category=common.getChildValue(ProgramEl, "category");
			objProgram.Price=common.getChildValue(ProgramEl, "Price");  
			objProgram.ProgramPrice=common.getChildValue(ProgramEl, "ProgramPrice");
			objProgram.Program=common.getChildValue(ProgramEl, "Program");
			objProgram.EpisodeCount=common.getChildValue(ProgramEl, "EpisodeCount"); 
			objProgram.ReleaseDate=common.getChildValue(ProgramEl, "ReleaseDate"); 
			objProgram.ExpiresIn=common.getChildValue(ProgramEl, "ExpiresIn");
			objProgram.ProgramExpiresIn=common.getChildValue(ProgramEl, "ProgramExpiresIn"); 
			objProgram.Presenter=common.getChildValue(ProgramEl, "Presenter"); 
			objProgram.language=common.getChildValue(ProgramEl, "language"); 
			objProgram.Season=common.getChildValue(ProgramEl, "Season"); 
			objProgram.Rating=common.getChildValue(ProgramEl, "Rating");
			objProgram.Award=common.getChildValue(ProgramEl, "Award");
			objProgram.PackagePurchased=common.getChildValue(ProgramEl, "PackagePurchased"); 

			objProgram.TrailerFileName=common.getChildValue(ProgramEl, "TrailerFileName");
			
			return objProgram;
			
		}
		
		/**
		 * Builds an Episode the same way as getProgram. It also copies the parent program's id,
		 * title, price, expiry and purchase flag from tags found on the episode element itself, so
		 * no separate program lookup happens here.
		 */
		public Episode getEpisode(Element EpisodeEl)
		{
			Episode ObjEpisode=new Episode();
			Common common=new Common();
			
			ObjEpisode.id=common.getChildValue(EpisodeEl, "id");
			ObjEpisode.title=common.getChildValue(EpisodeEl, "title");
			ObjEpisode.description=common.getChildValue(EpisodeEl, "description");
			ObjEpisode.pubDate=common.getChildValue(EpisodeEl, "pubDate");
			ObjEpisode.duration=common.getChildValue(EpisodeEl, "duration");
			ObjEpisode.type=common.getChildValue(EpisodeEl, "type");
			ObjEpisode.keywords=common.getChildValue(EpisodeEl, "keywords");
			ObjEpisode.language=common.getChildValue(EpisodeEl, "language");
			ObjEpisode.linkback=common.getChildValue(EpisodeEl, "linkback");
			ObjEpisode.Director=common.getChildValue(EpisodeEl, "Director");			 
			ObjEpisode.Guests=common.getChildValue(EpisodeEl, "Guests");	
			ObjEpisode.thumbnail=common.getChildValueAttribute(EpisodeEl, "thumbnail", "url");
			ObjEpisode.category=common.getChildValue(EpisodeEl, "category");
			ObjEpisode.Price=common.getChildValue(EpisodeEl, "Price");
			ObjEpisode.Rating=common.getChildValue(EpisodeEl, "Rating");
			ObjEpisode.ReleaseDate=common.getChildValue(EpisodeEl, "ReleaseDate");
			ObjEpisode.ExpiresIn=common.getChildValue(EpisodeEl, "ExpiresIn");
			
			// These Program-prefixed tags are read from inside the episode element, not from a
			// separate program element.
			ObjEpisode.ProgramId=common.getChildValue(EpisodeEl, "ProgramId");
			ObjEpisode.ProgramTitle=common.getChildValue(EpisodeEl, "ProgramTitle");
			ObjEpisode.ProgramPrice=common.getChildValue(EpisodeEl, "ProgramPrice");
			ObjEpisode.ProgramExpiresIn=common.getChildValue(EpisodeEl, "ProgramExpiresIn");
			ObjEpisode.ProgramPurchased=common.getChildValue(EpisodeEl, "ProgramPurchased");
			ObjEpisode.CanBuyEpisode=common.getChildValue(EpisodeEl, "CanBuyEpisode");
			ObjEpisode.Presenter=common.getChildValue(EpisodeEl, "Presenter");
			
			ObjEpisode.TrailerFileName=common.getChildValue(EpisodeEl, "TrailerFileName");
			
			 
			return ObjEpisode;
			
		}
		
		/**
		 * Reads both the channel-specific tags (Id, Name, SmallDescription and so on) and the
		 * generic item tags (id, title, description, thumbnail), then fills any empty
		 * channel-specific field from its generic counterpart. That lets one builder accept both
		 * response shapes. It never returns null.
		 */
		public Channel getChannel(Element ChannelEl)
		{
			Channel ObjChannel=new Channel();
			Common common=new Common();
			
			ObjChannel.Id=common.getChildValue(ChannelEl, "Id");
			ObjChannel.Name=common.getChildValue(ChannelEl, "Name");
			ObjChannel.SmallDescription=common.getChildValue(ChannelEl, "SmallDescription");
			ObjChannel.BigDescription=common.getChildValue(ChannelEl, "BigDescription");
			ObjChannel.SmallLogoPath=common.getChildValue(ChannelEl, "SmallLogoPath");
			ObjChannel.BigLogoPath=common.getChildValue(ChannelEl, "BigLogoPath");	
			ObjChannel.TypeId=common.getChildValue(ChannelEl, "TypeId");	
			
			ObjChannel.title=common.getChildValue(ChannelEl, "title");
			ObjChannel.description=common.getChildValue(ChannelEl, "description");
			ObjChannel.pubDate=common.getChildValue(ChannelEl, "pubDate");
			ObjChannel.type=common.getChildValue(ChannelEl, "type");
			ObjChannel.keywords=common.getChildValue(ChannelEl, "keywords");
			ObjChannel.language=common.getChildValue(ChannelEl, "language");
			ObjChannel.linkback=common.getChildValue(ChannelEl, "linkback");
			ObjChannel.thumbnail=common.getChildValueAttribute(ChannelEl, "thumbnail", "url");
			
			ObjChannel.ChannelPurchased=common.getChildValue(ChannelEl, "ChannelPurchased");
			ObjChannel.StartDate=common.getChildValue(ChannelEl, "StartDate");
			ObjChannel.EndDate=common.getChildValue(ChannelEl, "EndDate");
			ObjChannel.ReleaseDate=common.getChildValue(ChannelEl, "ReleaseDate");
			ObjChannel.IsFavorite=common.getChildValue(ChannelEl, "IsFavorite");
			
			// URL comes from the text of a lowercase url child element, which is separate from the
			// url attribute on thumbnail.
			ObjChannel.URL=common.getChildValue(ChannelEl, "url"); 
			ObjChannel.Priority=common.getChildValue(ChannelEl, "Priority"); 
			ObjChannel.IsValidDate=common.getChildValue(ChannelEl, "IsValidDate"); 
			
			// fall back to the generic item tags when the channel-specific ones are empty
			if(ObjChannel.Id.equalsIgnoreCase("")){
				ObjChannel.Id=common.getChildValue(ChannelEl, "id");
			}
			
			if(ObjChannel.Name.equalsIgnoreCase("")){
				ObjChannel.Name=common.getChildValue(ChannelEl, "title");
			}
			
			if(ObjChannel.SmallDescription.equalsIgnoreCase("")){
				ObjChannel.SmallDescription=common.getChildValue(ChannelEl, "title");
			}
			
			if(ObjChannel.BigDescription.equalsIgnoreCase("")){
				ObjChannel.BigDescription=common.getChildValue(ChannelEl, "description");
			}
			
			// Both logo paths fall back to the same thumbnail url attribute, so a generic item
			// gets identical small and big logos.
			if(ObjChannel.SmallLogoPath.equalsIgnoreCase("")){
				ObjChannel.SmallLogoPath=common.getChildValueAttribute(ChannelEl, "thumbnail", "url");
			}
			
			if(ObjChannel.BigLogoPath.equalsIgnoreCase("")){
				ObjChannel.BigLogoPath=common.getChildValueAttribute(ChannelEl, "thumbnail", "url");
			}
			 
			return ObjChannel;			
		}
		
		/**
		 * Copies only Id and Name and never returns null.
		 */
		public ChannelType getChannelType(Element ChannelTypeEl)
		{
			ChannelType ObjChannelType=new ChannelType();
			Common common=new Common();
			
			ObjChannelType.Id=common.getChildValue(ChannelTypeEl, "Id");
			ObjChannelType.Name=common.getChildValue(ChannelTypeEl, "Name");
			return ObjChannelType;			
		}
		/**
		 * Id and language go through Integer.parseInt without a guard, so an empty or non-numeric
		 * value throws NumberFormatException out of this method and out of GetCustomerArray. Only
		 * BillingId has an empty check.
		 */
		public Customer getCustomer(Element CustomerEl)
		{
			Customer ObjCustomer = new Customer();
			Common common = new Common();
			
			ObjCustomer.Id=Integer.parseInt(common.getChildValue(CustomerEl, "Id"));
			ObjCustomer.FirstName=common.getChildValue(CustomerEl, "FirstName");
			ObjCustomer.LastName=common.getChildValue(CustomerEl, "LastName");
			ObjCustomer.Email=common.getChildValue(CustomerEl, "Email");
			ObjCustomer.Telephone=common.getChildValue(CustomerEl, "Telephone");
			ObjCustomer.Mobile=common.getChildValue(CustomerEl, "Mobile");
			ObjCustomer.Profession=common.getChildValue(CustomerEl, "Profession");
			ObjCustomer.Address=common.getChildValue(CustomerEl, "Address");
			ObjCustomer.PinCode=common.getChildValue(CustomerEl, "PinCode");
			

			// An empty BillingId becomes 0; for example "42" gives 42. Any other non-numeric text
			// still throws.
			if(common.getChildValue(CustomerEl, "BillingId").equalsIgnoreCase(""))
				ObjCustomer.BillingId=0;
			else
				ObjCustomer.BillingId=Integer.parseInt(common.getChildValue(CustomerEl, "BillingId"));
			
			ObjCustomer.language=Integer.parseInt(common.getChildValue(CustomerEl, "language"));
			 
			
			return ObjCustomer;
			
		}
		
		/**
		 * The name is fully qualified because plain Package would resolve to java.lang.Package
		 * here, since myTV.Objects.Package is not imported.
		 */
		public myTV.Objects.Package getPackage(Element PackageEl)
		{
			myTV.Objects.Package ObjPackage = new myTV.Objects.Package();
			Common common = new Common();
			
			ObjPackage.id=common.getChildValue(PackageEl, "id");
			ObjPackage.title=common.getChildValue(PackageEl, "title");
			ObjPackage.description=common.getChildValue(PackageEl, "description");
			ObjPackage.pubDate=common.getChildValue(PackageEl, "pubDate");
			ObjPackage.type=common.getChildValue(PackageEl, "type");
			ObjPackage.keywords=common.getChildValue(PackageEl, "keywords");
			ObjPackage.language=common.getChildValue(PackageEl, "language");
			ObjPackage.linkback=common.getChildValue(PackageEl, "linkback");
			ObjPackage.Price=common.getChildValue(PackageEl, "Price");
			ObjPackage.ReleaseDate=common.getChildValue(PackageEl, "ReleaseDate");
			ObjPackage.thumbnail=common.getChildValueAttribute(PackageEl, "thumbnail", "url");
			return ObjPackage;
			
		}
		
	/**
	 * expiresin and programId are parsed with Integer.parseInt, so an empty or non-numeric value
	 * throws. Here thumbnail is the text of the thumbnail child, not its url attribute as in the
	 * other builders. The lowercase type tag is stored in Type.
	 */
	public Search getSearchObject(Element SearchObjectEl)
	{
			Search ObjSearchObject = new Search();
			Common common = new Common();
			
			 
			ObjSearchObject.id=common.getChildValue(SearchObjectEl, "id");
			ObjSearchObject.title=common.getChildValue(SearchObjectEl, "title");
			ObjSearchObject.duration=common.getChildValue(SearchObjectEl, "duration");
			ObjSearchObject.price=common.getChildValue(SearchObjectEl, "price");
			ObjSearchObject.expiresin=Integer.parseInt(common.getChildValue(SearchObjectEl, "expiresin"));
			ObjSearchObject.Type=common.getChildValue(SearchObjectEl, "type");
			ObjSearchObject.programId=Integer.parseInt(common.getChildValue(SearchObjectEl, "programId"));
			ObjSearchObject.thumbnail=common.getChildValue(SearchObjectEl, "thumbnail");
			
			return ObjSearchObject;
	}	

		/**
		 * Copies six child texts and never returns null, so the null check in GetBouquetArray
		 * never drops an element.
		 */
		public Bouquet getBouquet(Element BouquetEl)
		{
			Bouquet objBouquet=new Bouquet();
			Common common = new Common();
			
			objBouquet.Id=common.getChildValue(BouquetEl, "Id");
			objBouquet.Title=common.getChildValue(BouquetEl, "Title");
			objBouquet.SmallDescription=common.getChildValue(BouquetEl, "SmallDescription");
			objBouquet.BigDescription=common.getChildValue(BouquetEl, "BigDescription");
			objBouquet.SmallLogoPath=common.getChildValue(BouquetEl, "SmallLogoPath");
			objBouquet.BigLogoPath=common.getChildValue(BouquetEl, "BigLogoPath");
			
			 
			return objBouquet;
		}
		/**
		 * Builds a Category from Id and Name and resolves its channels by ID against the static
		 * MyTV.array_Channel. Channels that are not already loaded there are dropped without
		 * notice.
		 */
		public Category getCategory(Element CategoryEl) {
			 Category objCategory=new Category();
			 Common common = new Common();
			  
			 // <Category> 
			 objCategory.Id=common.getChildValue(CategoryEl, "Id");
			 objCategory.Name=common.getChildValue(CategoryEl, "Name");
			   
			 // The list is created before any lookup, so a category with no channel children
			 // returns an empty list, not null.
			 objCategory.Channels=new ArrayList<Channel>();
			 
			 // The lowercase tag channel is searched at any depth below the category element, not
			 // only among direct children.
			 NodeList nodeList=CategoryEl.getElementsByTagName("channel");
			 if(nodeList==null || nodeList.getLength()<=0) 
				 return objCategory;
			 
			 for(int i=0;i<nodeList.getLength();i++)
			 {
				 Element el=(Element)nodeList.item(i);
				 // Logs the index of every channel element visited, including ones that are later
				 // skipped.
				 MyTV.LogInformation("Element"+i);
				 // Only the first child node's text is taken as the channel ID, so the ID must be
				 // the first thing inside each channel element. An empty element is skipped.
				 String Id=el.getFirstChild() == null ? "" : el.getFirstChild().getTextContent();
				 // If the ID text contains whitespace, for example a newline before the number in
				 // a formatted element, it matches no loaded Id and the channel is skipped.
				 if(Id!=null && !Id.equalsIgnoreCase("")){
					  
					 // look the channel up among the already loaded channels
					 for(int j=0;j<MyTV.array_Channel.size();j++){
						 if(MyTV.array_Channel.get(j).Id.equalsIgnoreCase(Id)){
							 
							 objCategory.Channels.add(MyTV.array_Channel.get(j)); 
							 break; 
						 }
						 
					 }
				 }
			 }
			 
			 return objCategory;
		}
		
		/**
		 * Wraps a plain text in a Message whose ObjectType is set to "MessageObj".
		 */
		public Message GetDisplayMessage(String msg) 
		{
			Message ObjMessage=new Message();
			ObjMessage.message=msg;
			ObjMessage.ObjectType="MessageObj";
			return ObjMessage;
		}
  
		/**
		 * Keeps only elements whose postertype matches posterType. Others are dropped, so the list
		 * can be shorter than the number of matching tags.
		 */
		public ArrayList<Poster> GetPosterArray(String WSResponse ,String TagName,PosterType posterType){
			
			Common common=new Common();
			ArrayList<Poster> array_Poster=new ArrayList<Poster>();
			Document document=common.StringToXML(WSResponse);
			if(document==null) return array_Poster;
			
			NodeList nodeList=document.getElementsByTagName(TagName);
			if(nodeList==null || nodeList.getLength()<=0) return array_Poster;
			
			for(int i=0;i<nodeList.getLength();i++)
			{
				Element el = (Element)nodeList.item(i);
				Poster ObjPoster =getPoster(el, posterType);
				if(ObjPoster!=null)
					array_Poster.add(ObjPoster);			   
			}
			
			return array_Poster;
		}
		
		/**
		 * Every matching element yields a Bouquet in document order, because getBouquet never
		 * returns null.
		 */
		public ArrayList<Bouquet> GetBouquetArray(String WSResponse ,String TagName){
			
			Common common=new Common();
			ArrayList<Bouquet> array_Bouquet=new ArrayList<Bouquet>();
			Document document=common.StringToXML(WSResponse);
			if(document==null) return array_Bouquet;
			
			NodeList nodeList=document.getElementsByTagName(TagName);
			if(nodeList==null || nodeList.getLength()<=0) return array_Bouquet;
			
			for(int i=0;i<nodeList.getLength();i++)
			{
				 
				Element el = (Element)nodeList.item(i);
				Bouquet ObjBouquet =getBouquet(el);
				if(ObjBouquet!=null)
					array_Bouquet.add(ObjBouquet);			   
			}
			
			return array_Bouquet;
		}
		
		/**
		 * Each element goes through getCategory, so MyTV.array_Channel must already hold the
		 * channels or every category comes back with an empty Channels list.
		 */
		public ArrayList<Category> GetCategoryArray(String WSResponse ,String TagName){
			
			Common common = new Common();
			ArrayList<Category> array_Category=new ArrayList<Category>();
			Document document=common.StringToXML(WSResponse);
			if(document==null) return array_Category;
			
			NodeList nodeList=document.getElementsByTagName(TagName);
			if(nodeList==null || nodeList.getLength()<=0) return array_Category;
			
			for(int i=0;i<nodeList.getLength();i++)
			{
				 
				Element el = (Element)nodeList.item(i);
				Category ObjCategory =getCategory(el);
				if(ObjCategory!=null)
					array_Category.add(ObjCategory);			   
			}
			
			return array_Category;
		}
		
		/**
		 * A bad VODPackageTypeId in any element throws from GetVODPackage, and no partial list is
		 * returned.
		 */
		public ArrayList<VODPackage> GetVODPackageArray(String WSResponse ,String TagName){
			
			Common common = new Common();
			ArrayList<VODPackage> array_VODPackage=new ArrayList<VODPackage>();
			Document document=common.StringToXML(WSResponse);
			if(document==null) return array_VODPackage;
			
			NodeList nodeList=document.getElementsByTagName(TagName);
			if(nodeList==null || nodeList.getLength()<=0) return array_VODPackage;
			
			for(int i=0;i<nodeList.getLength();i++)
			{
				 
				Element el = (Element)nodeList.item(i);
				VODPackage ObjVODPackage =GetVODPackage(el);
				if(ObjVODPackage!=null)
					array_VODPackage.add(ObjVODPackage);			   
			}
			
			return array_VODPackage;
		}
		
		/**
		 * VODPackageTypeId is parsed with Integer.parseInt, so an empty or non-numeric value
		 * throws NumberFormatException. Every other field stays a string.
		 */
		public VODPackage GetVODPackage(Element VODPackageEl)
		{
			 VODPackage objVODPackage=new  VODPackage();
			 Common common = new Common();
			  
			 
			 objVODPackage.id=common.getChildValue(VODPackageEl, "id");
			 objVODPackage.title=common.getChildValue(VODPackageEl, "title");
			 objVODPackage.description=common.getChildValue(VODPackageEl, "description");
			 objVODPackage.pubDate=common.getChildValue(VODPackageEl, "pubDate");
			 objVODPackage.type=common.getChildValue(VODPackageEl, "type");
			 objVODPackage.keywords=common.getChildValue(VODPackageEl, "keywords");
			 objVODPackage.language=common.getChildValue(VODPackageEl, "language");
			 objVODPackage.linkback=common.getChildValue(VODPackageEl, "linkback");
			 objVODPackage.thumbnail=common.getChildValueAttribute(VODPackageEl, "thumbnail", "url");
			 objVODPackage.category=common.getChildValue(VODPackageEl, "category");
			 objVODPackage.Price=common.getChildValue(VODPackageEl, "Price");
			 objVODPackage.Rating=common.getChildValue(VODPackageEl, "Rating");
			 objVODPackage.ReleaseDate=common.getChildValue(VODPackageEl, "ReleaseDate");
			 objVODPackage.VODPackageTypeId=Integer.parseInt(common.getChildValue(VODPackageEl, "VODPackageTypeId"));
			 objVODPackage.StartDate=common.getChildValue(VODPackageEl, "StartDate");
			 objVODPackage.EndDate=common.getChildValue(VODPackageEl, "EndDate");
			 
			 return objVODPackage;
		}
	
	/**
	 * An exception from getCustomer, such as an empty Id or language, leaves this method and
	 * discards the customers already built.
	 */
	public ArrayList<Customer> GetCustomerArray(String WSResponse ,String TagName){
			
			Common common = new Common();
			ArrayList<Customer> array_Customer=new ArrayList<Customer>();
			Document document=common.StringToXML(WSResponse);
			if(document==null) return array_Customer;
			
			NodeList nodeList=document.getElementsByTagName(TagName);
			if(nodeList==null || nodeList.getLength()<=0) return array_Customer;
			
			for(int i=0;i<nodeList.getLength();i++)
			{
				 
				Element el = (Element)nodeList.item(i);
				Customer ObjCustomer =getCustomer(el);
				if(ObjCustomer!=null)
					array_Customer.add(ObjCustomer);			   
			}
			
			return array_Customer;
		}
	
	/**
	 * Adds the value of each element's first child node and skips empty elements. For a text node
	 * the value is its text; text split by a comment or CDATA section yields only the first piece.
	 */
	public ArrayList<String> GetVideosURL(String WSResponse ,String TagName){
		
		Common common = new Common();
		ArrayList<String> array_URLs=new ArrayList<String>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_URLs;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_URLs;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			// elements without content are skipped
			if (el.hasChildNodes()) {
				array_URLs.add(el.getFirstChild().getNodeValue());
			}
		}
		
		return array_URLs;
	}
	
	/**
	 * Sorts each matching element into one of three lists by its type child text. The lists are
	 * created before parsing, so even a null document or a missing tag returns an object with
	 * three empty, non-null lists.
	 */
	public VODPackageContent GetVODPackageContent(String WSResponse ,String TagName){
		
		Common common=new Common();
		VODPackageContent objVODPackageContent = new VODPackageContent();
		objVODPackageContent.Channels=new ArrayList<Channel>();
		objVODPackageContent.Episodes=new ArrayList<Episode>();
		objVODPackageContent.Programs=new ArrayList<Program>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return objVODPackageContent;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return objVODPackageContent;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			// mandatory common tag
			// type: reliable tag to identify the object type of this element 
			String strType = common.getChildValue(el, "type");
			
			// The type match is exact and case-sensitive. livechannel becomes a Channel, program a
			// Program and video an Episode; any other value is ignored.
			if (strType.equals("livechannel")) {
				// channel detail
				Channel objChannel =getChannel(el);
				if (objChannel!=null) {
					objVODPackageContent.Channels.add(objChannel);
				}
				
			}
			else if (strType.equals("program")) {
				// program detail
				Program objProgram = getProgram(el);
				if (objProgram !=null) {
					objVODPackageContent.Programs.add(objProgram);
				}
				
			}
			else if (strType.equals("video")) {
				// episode detail
				Episode objEpisode = getEpisode(el);
				
				if(objEpisode != null) {
					objVODPackageContent.Episodes.add(objEpisode);
				}
				
			}
			
			
		}
		
		return objVODPackageContent;
	}
	
	/**
	 * Like GetVODPackageContent but without channels, and episodes are recognised by the type
	 * value episode rather than video.
	 */
	public WeeklyRecapContent GetWeeklyRecapContent(String WSResponse ,String TagName){
		
		Common common=new Common();
		WeeklyRecapContent objWeeklyRecapContent = new WeeklyRecapContent();
		objWeeklyRecapContent.Episodes=new ArrayList<Episode>();
		objWeeklyRecapContent.Programs=new ArrayList<Program>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return objWeeklyRecapContent;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return objWeeklyRecapContent;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			// mandatory common tag
			// type: reliable tag to identify the object type of this element  
			String strType = common.getChildValue(el, "type");
			
			 // Putting the literal first means a null type value fails the match instead of
			 // throwing.
			 if("program".equals(strType))
		        {
		             
		            Program objProgram =getProgram(el);
		            if (objProgram!=null) {
		            	objWeeklyRecapContent.Programs.add(objProgram);
					}
		         
		        }
		        else if ("episode".equals(strType))
		        {
		            // episode detail		            
		            Episode objEpisode= getEpisode(el);
		            if(objEpisode!=null)
		            	objWeeklyRecapContent.Episodes.add(objEpisode);
		        }
		    
			
			 
		}
		
		return objWeeklyRecapContent;
	}
	
	/**
	 * For each element named TagName, reads its child of that same name through getChildValue and
	 * appends the result. A value is therefore expected to sit inside an inner element with the
	 * outer element's tag.
	 */
	public ArrayList<String> GetStringArray(String WSResponse ,String TagName)
	{
		 
		Common common=new Common();
		ArrayList<String> array_String=new ArrayList<String>();
		Document document=common.StringToXML(WSResponse);
		if(document==null)
			return array_String;

		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_String;

		for(int i=0;i<nodeList.getLength();i++)
		{
			Element el = (Element)nodeList.item(i);
			String strValue = common.getChildValue(el, TagName);
			if (!strValue.equals(null) || strValue.equals(""))
			{
				array_String.add(strValue);
			}
			
		}

		return array_String;
	}
	


	
	
	
	/*
	 *********************************************************************************
	 *GETARRAYS 
	 ********************************************************************************
	 */
	 
	public ArrayList<Poster> GetPosterArray(Element element ,String TagName,PosterType posterType){
		// Passes the same type twice, so the second-chance lookup in the four-argument overload
		// never runs.
		return GetPosterArray(element, TagName, posterType, posterType);
	}
	
	/**
	 * Searches the given element's subtree rather than a parsed string. Each element is tried with
	 * posterType first; only if that misses and posterType2 differs is it tried again. Example:
	 * with (program, episode), an element whose postertype is episode is kept on the second try,
	 * and one whose postertype is channel is dropped.
	 */
	public ArrayList<Poster> GetPosterArray(Element element ,String TagName,PosterType posterType,PosterType posterType2){
		
		ArrayList<Poster> array_Poster=new ArrayList<Poster>();
		if(element==null) return array_Poster;
		
		 
		// This finds descendants at any depth, so grandchildren with the same tag are examined too
		// and kept whenever their postertype matches.
		NodeList nodeList=element.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Poster;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			Element el = (Element)nodeList.item(i);
			Poster ObjPoster =getPoster(el, posterType);
			if(ObjPoster!=null){
				array_Poster.add(ObjPoster);			   
			}
			else if (posterType!=posterType2){
				// try the alternative poster type
				ObjPoster =getPoster(el, posterType2);
				if(ObjPoster!=null){
					array_Poster.add(ObjPoster);			   
				}  
			}
		}
		
		return array_Poster;
	}
	
	/**
	 * Builds a two-level tree. Top-level posters of posterType whose type child is category
	 * receive a PosterCollection of all descendants of childPosterType. The document-wide tag
	 * search also returns nested elements, so they are visited at the top level as well and kept
	 * there only if their postertype equals posterType.
	 */
	public ArrayList<Poster> GetPosterArrayWithChild(String WSResponse ,String TagName,PosterType posterType,PosterType childPosterType){
		
		Common common=new Common();
		ArrayList<Poster> array_Poster=new ArrayList<Poster>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Poster;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Poster;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			Element el = (Element)nodeList.item(i);
			Poster ObjPoster =getPoster(el, posterType);
			if(ObjPoster!=null){
				
				// Nesting depends on the type child, not postertype. Non-category posters keep
				// whatever PosterCollection value Poster starts with.
				if (ObjPoster.type.equals("category")) {
					ArrayList<Poster> childPosters=GetPosterArray(el,TagName,childPosterType);
					ObjPoster.PosterCollection=childPosters;
				}

				array_Poster.add(ObjPoster);
			}
			
			 
		}
		
		return array_Poster;
	}
	
	/**
	 * Builds a three-level tree. Category posters of posterType hold first-level posters of
	 * FirstLevelPosterType, and those that are categories hold posters matched by
	 * SeconLevelPosterType, with SeconLevelPosterType2 as the fallback.
	 */
	public ArrayList<Poster> GetPosterArrayWithTwoLevelChild(String WSResponse, String TagName,PosterType posterType,
																 PosterType FirstLevelPosterType, PosterType SeconLevelPosterType, PosterType SeconLevelPosterType2)
	{
		
		Common common=new Common();
		ArrayList<Poster> array_Poster=new ArrayList<Poster>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Poster;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Poster;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			Element el = (Element)nodeList.item(i);
			Poster ObjPoster =getPoster(el, posterType);

			if(ObjPoster!=null){
				
				if (ObjPoster.type.equals("category")) {
					
                    // A new list is made per category poster before filling, so add below never
                    // sees a missing collection.
                    ObjPoster.PosterCollection = new ArrayList<Poster>();
					
					 // Descendants at any depth are returned, not only direct children, so the
					 // first level can also collect deeper elements whose postertype equals
					 // FirstLevelPosterType.
					 NodeList FirstLevelNodeList=el.getElementsByTagName(TagName);
					 
					 for(int j=0;j<FirstLevelNodeList.getLength();j++){
						 
						 Element el2 = (Element)FirstLevelNodeList.item(j);
						 Poster ObjPoster2 =getPoster(el2, FirstLevelPosterType);
						 
						 if (ObjPoster2!=null) {
							 
							if (ObjPoster2.type.equals("category")) {
								
								// Uses the two-type overload: each element is tried as
								// SeconLevelPosterType, then as SeconLevelPosterType2.
								ArrayList<Poster> childPosters=GetPosterArray(el2,TagName,SeconLevelPosterType,SeconLevelPosterType2);
								ObjPoster2.PosterCollection=childPosters;
							}
							
							ObjPoster.PosterCollection.add(ObjPoster2);
						}
						
					}
					
					
				}

				array_Poster.add(ObjPoster);
			}
			
			 
		}
		
		return array_Poster;
	}
        
	/**
	 * Same pattern as the two-level version, one level deeper. Category posters at each of the
	 * first three levels get a PosterCollection, and the fourth level accepts either
	 * ThirdLevelPosterType or ThirdLevelPosterType2.
	 */
	public ArrayList<Poster> GetPosterArrayWithThreeLevelChild(String WSResponse ,String TagName,PosterType posterType,
																  PosterType FirstLevelPosterType,PosterType SeconLevelPosterType, PosterType ThirdLevelPosterType, PosterType ThirdLevelPosterType2){
		
		Common common=new Common();
		ArrayList<Poster> array_Poster=new ArrayList<Poster>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Poster;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Poster;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			Element el = (Element)nodeList.item(i);
			Poster ObjPoster =getPoster(el, posterType);
			if(ObjPoster!=null){
				
				if (ObjPoster.type.equals("category")) {
					
					ObjPoster.PosterCollection = new ArrayList<Poster>();
					
					NodeList FirstLevelNodeList=el.getElementsByTagName(TagName);
					
					for(int j=0;j<FirstLevelNodeList.getLength();j++){
						
						Element el2 = (Element)FirstLevelNodeList.item(j);
						Poster ObjPoster2 =getPoster(el2, FirstLevelPosterType);
						
						if (ObjPoster2!=null) {
							
							if (ObjPoster2.type.equals("category")) {
								
								// Created only for first-level category posters; the loop below
								// fills it from el2's subtree.
								ObjPoster2.PosterCollection = new ArrayList<Poster>();
								
								// As at the levels above, this subtree search reaches every depth,
								// so the levels are told apart only by postertype filtering.
								NodeList SecondLevelNodeList=el2.getElementsByTagName(TagName);
								
								for(int k=0;k<SecondLevelNodeList.getLength();k++){
									
									Element el3 = (Element)SecondLevelNodeList.item(k);
									Poster ObjPoster3 =getPoster(el3, SeconLevelPosterType);
									
									if (ObjPoster3!=null) {
									
										if (ObjPoster3.type.equals("category")) {
											
											// The deepest level is the only one that accepts two
											// poster types.
											ArrayList<Poster> childPosters=GetPosterArray(el3,TagName,ThirdLevelPosterType,ThirdLevelPosterType2);
											ObjPoster3.PosterCollection=childPosters;
										}

										ObjPoster2.PosterCollection.add(ObjPoster3);
									}
									
								}
								
							}
							
							ObjPoster.PosterCollection.add(ObjPoster2);
						}
						
					}
					
				}

				array_Poster.add(ObjPoster);
			}
			
			 
		}
		
		return array_Poster;
	}
	
	/**
	 * Each element is tried as an episode poster first, then as a program poster. The result is
	 * added even when both lookups return null, so the list has exactly one entry per matching
	 * element and callers may see null entries.
	 */
	public ArrayList<Poster> GetFeatured(String WSResponse ,String TagName){
		
		Common common=new Common();
		ArrayList<Poster> array_Poster=new ArrayList<Poster>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Poster;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Poster;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			Element el = (Element)nodeList.item(i);
			
			// Episode, otherwise program
			Poster ObjPoster =getPoster(el, PosterType.episode);
			if(ObjPoster== null){
				
				ObjPoster =getPoster(el, PosterType.program);
			}
			array_Poster.add(ObjPoster);
			 
		}
		
		return array_Poster;
	}
	
	/**
	 * Same episode-then-program logic as GetFeatured, with one entry per element, possibly null.
	 */
	public ArrayList<Poster> GetChannelPrograms(String WSResponse ,String TagName){

		Common common=new Common();
		ArrayList<Poster> array_Poster=new ArrayList<Poster>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Poster;

		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Poster;

		for(int i=0;i<nodeList.getLength();i++)
		{
			Element el = (Element)nodeList.item(i);

			// Episode, otherwise program
			Poster ObjPoster =getPoster(el, PosterType.episode);
			if(ObjPoster== null){

				ObjPoster =getPoster(el, PosterType.program);
			}
			
			array_Poster.add(ObjPoster);

		}

		return array_Poster;
	} 
	
	
	/**
	 * Same episode-then-program logic as GetFeatured; an element matching neither type contributes
	 * a null entry.
	 */
	public ArrayList<Poster> GetNewReleases(String WSResponse ,String TagName){
		
		Common common=new Common();
		ArrayList<Poster> array_Poster=new ArrayList<Poster>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Poster;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Poster;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			Element el = (Element)nodeList.item(i);
			 

			// Episode, otherwise program
			Poster ObjPoster =getPoster(el, PosterType.episode);
			if(ObjPoster== null){
				
				ObjPoster =getPoster(el, PosterType.program);
			}
			array_Poster.add(ObjPoster);
			 
		}
		
		return array_Poster;
	}
	/**
	 * Every matching element becomes an Episode with no type filtering, in document order.
	 */
	public ArrayList<Episode> GetEpisodeArray(String WSResponse ,String TagName, int IsVODPurchased){
		
		Common common=new Common();
		ArrayList<Episode> array_Episode=new ArrayList<Episode>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Episode;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Episode;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			// Episode
			Episode ObjEpisode = getEpisode(el);
			
			array_Episode.add(ObjEpisode);
			 
		}
		
		return array_Episode;
		
	}
	
	
	/**
	 * Every matching element becomes a Program; no type or postertype check is applied.
	 */
	public ArrayList<Program> GetProgramArray(String WSResponse ,String TagName){
		
		Common common=new Common();
		ArrayList<Program> array_Program=new ArrayList<Program>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Program;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Program;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			//Program
			Program ObjProgram = getProgram(el);			
			array_Program.add(ObjProgram);
			 
		}
		
		return array_Program;
		
	}
	
	/**
	 * Every matching element becomes a Package, with its thumbnail taken from the url attribute.
	 */
	public ArrayList<myTV.Objects.Package> GetPackageArray(String WSResponse ,String TagName){
	
		Common common=new Common();
		ArrayList<myTV.Objects.Package> array_Package=new ArrayList<myTV.Objects.Package>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Package;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Package;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			//Package
			myTV.Objects.Package ObjPackage = getPackage(el);			
			array_Package.add(ObjPackage);
			 
		}
		
		return array_Package;
		
		
	}
	
	/**
	 * A non-numeric expiresin or programId in any element throws from getSearchObject, and nothing
	 * is returned.
	 */
	public ArrayList<Search> GetSearchObjectArray(String WSResponse ,String TagName){
	
		Common common=new Common();
		ArrayList<Search> array_Search=new ArrayList<Search>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Search;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Search;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			//Search
			Search ObjSearchObject = getSearchObject(el);			
			array_Search.add(ObjSearchObject);
			 
		}
		
		return array_Search;
		
		
	}
	
	/**
	 * Each element passes through getChannel, so the generic id, title, description and thumbnail
	 * fallbacks apply to every channel returned.
	 */
	public ArrayList<Channel> GetChannelArray(String WSResponse ,String TagName){
		
        Common common=new Common();
		ArrayList<Channel> array_Channel=new ArrayList<Channel>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_Channel;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_Channel;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			//Channel
			Channel ObjChannel= getChannel(el);			
			array_Channel.add(ObjChannel);
			 
		}
		
		return array_Channel;
		
	}
	
	/**
	 * Builds one ChannelType per element, each holding only Id and Name.
	 */
	public ArrayList<ChannelType> GetChannelTypeArray(String WSResponse ,String TagName){
		
        Common common=new Common();
		ArrayList<ChannelType> array_ChannelType=new ArrayList<ChannelType>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_ChannelType;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_ChannelType;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			//ChannelType
			ChannelType ObjChannelType= getChannelType(el);			
			array_ChannelType.add(ObjChannelType);
			 
		}
		
		return array_ChannelType;
		
	}
	
	
	
	/**
	 * Reads only the first matching element. It returns null when the document or the tag is
	 * missing, and otherwise keeps every flag as the raw string from the response.
	 */
	public IsPurchasedResult GetIsPurchasedResult(String WSResponse ,String TagName){
		
		Common common=new Common();
		
		IsPurchasedResult ObjIsPurchasedResult=null; 
		
		Document document = common.StringToXML(WSResponse);
		if (document == null)
			return ObjIsPurchasedResult;

		NodeList nodeList = document.getElementsByTagName(TagName);
		if (nodeList == null || nodeList.getLength() <= 0)
			return ObjIsPurchasedResult;
		
		Element el = (Element) nodeList.item(0);
		
		ObjIsPurchasedResult = new IsPurchasedResult();
		ObjIsPurchasedResult.status = common.getChildValue(el, "status");		 
		ObjIsPurchasedResult.IsVODPurchased = common.getChildValue(el, "IsVODPurchased");		 
		ObjIsPurchasedResult.IsProgramPurchased = common.getChildValue(el, "IsProgramPurchased");		 
		ObjIsPurchasedResult.IsVODPackagePurchased = common.getChildValue(el, "IsVODPackagePurchased");		 
		ObjIsPurchasedResult.ExpiryDate = common.getChildValue(el, "ExpiryDate");
		 		
		
		return ObjIsPurchasedResult;
		
	}
	
	
	/**
	 * Reads the first matching element into a DeviceInformation. Every exception, including a bad
	 * ProjectID, is logged and turned into null, so a null result can mean either a missing tag or
	 * a malformed value.
	 */
	public DeviceInformation GetDeviceInformation(String WSResponse ,String TagName)
	{
		try {
			
			Common common=new Common();
		
		DeviceInformation ObjDeviceInformation=null; 
		
		Document document = common.StringToXML(WSResponse);
		if (document == null)
			return ObjDeviceInformation;

		NodeList nodeList = document.getElementsByTagName(TagName);
		if (nodeList == null || nodeList.getLength() <= 0)
			return ObjDeviceInformation;
		
		Element el = (Element) nodeList.item(0);
		
		ObjDeviceInformation = new DeviceInformation();
		
		// flags: "0" means false, any other value means true
		ObjDeviceInformation.IsServiceAllowed= (common.getChildValue(el, "IsServiceAllowed").equals("0"))? false:true;        		 
		ObjDeviceInformation.HasHotDeals= (common.getChildValue(el, "HasHotDeals").equals("0"))? false:true;        		 
		ObjDeviceInformation.IsLoggedIn= (common.getChildValue(el, "IsLoggedIn").equals("0"))? false:true;        		 
		ObjDeviceInformation.IsLinked= (common.getChildValue(el, "IsLinked").equals("0"))? false:true;        		 
		ObjDeviceInformation.HasSubscription= (common.getChildValue(el, "HasSubscription").equals("0"))? false:true;        		 
		ObjDeviceInformation.ShowTranslation= (common.getChildValue(el, "ShowTranslation").equals("0"))? false:true;     		 
		// ProjectID is the only numeric field. An empty or non-numeric value throws here and ends
		// in the catch below.
		ObjDeviceInformation.ProjectID= Integer.parseInt(common.getChildValue(el, "ProjectID"));        		 
		ObjDeviceInformation.RestWSURL= common.getChildValue(el, "RestWSURL");        		 
		ObjDeviceInformation.LogoURL= common.getChildValue(el, "LogoURL");        		 
		ObjDeviceInformation.BannerURL= common.getChildValue(el, "BannerURL");        		 
		ObjDeviceInformation.WelcomeLogoURL= common.getChildValue(el, "WelcomeLogoURL");        		 
		ObjDeviceInformation.StartWatchURL= common.getChildValue(el, "StartWatchURL");        		 
		ObjDeviceInformation.LinkedDeviceURL= common.getChildValue(el, "LinkedDeviceURL");        		 
		ObjDeviceInformation.HowToLinkURL= common.getChildValue(el, "HowToLinkURL");        		 
		ObjDeviceInformation.EmptyMyVODURL= common.getChildValue(el, "EmptyMyVODURL");        		 
		ObjDeviceInformation.EmptyChannelURL= common.getChildValue(el, "EmptyChannelURL");        		 
		ObjDeviceInformation.TokenURL= common.getChildValue(el, "TokenURL");        		 
		ObjDeviceInformation.LinkingInstruction= common.getChildValue(el, "LinkingInstruction");        		 
		ObjDeviceInformation.PurchasingInstruction= common.getChildValue(el, "PurchasingInstruction");        		 
		ObjDeviceInformation.deviceToken= common.getChildValue(el, "deviceToken");        		
		ObjDeviceInformation.DisplayName= common.getChildValue(el, "DisplayName");
		ObjDeviceInformation.PhoneNumber= common.getChildValue(el, "PhoneNumber");        		
		ObjDeviceInformation.SupportEmail= common.getChildValue(el, "SupportEmail");        		
		ObjDeviceInformation.SupportURL= common.getChildValue(el, "SupportURL");        		
		ObjDeviceInformation.aboutus= common.getChildValue(el, "aboutus");  
		 
		return ObjDeviceInformation;
		
		} catch (Exception e) {
			MyTV.LogException(e);
			return null;
		}
	}
	
	
	/**
	 * Reads status, statusId, DeviceId and DeviceTypeId from the first matching element, then
	 * collects member packages. Any exception is logged and null is returned.
	 */
	public Login GetLoginInformation(String WSResponse ,String TagName)
	{
		try {
			
			Common common=new Common();
		
		Login ObjLogin=null; 
		
		Document document = common.StringToXML(WSResponse);
		if (document == null)
			return ObjLogin;

		NodeList nodeList = document.getElementsByTagName(TagName);
		if (nodeList == null || nodeList.getLength() <= 0)
			return ObjLogin;
		
		Element el = (Element) nodeList.item(0);
		
		ObjLogin = new Login();
		
		/*  <status>Success</status>
            <statusId>200</statusId>
            <DeviceId>894649</DeviceId>
            <DeviceTypeId>11</DeviceTypeId>
 */
		ObjLogin.StatusId=Integer.parseInt(common.getChildValue(el, "statusId"));        		

		// Status stays the raw string, for example Success, next to the numeric StatusId.
		ObjLogin.Status= common.getChildValue(el, "status");

		ObjLogin.DeviceId= common.getChildValue(el, "DeviceId");        		

		// An empty DeviceTypeId becomes 0 and a numeric one is parsed, for example "11" gives 11.
		// Other text throws and ends in the catch.
		ObjLogin.DeviceTypeId = (common.getChildValue(el, "DeviceTypeId").equalsIgnoreCase("")) ? 0 :  Integer.parseInt(common.getChildValue(el, "DeviceTypeId"));
		
		
		// Member packages are searched in the whole response, not only under the login element,
		// and the response is parsed a second time for this.
		ObjLogin.MemberPackages=GetMemberPackageArray(WSResponse, "memberPackage");
		 
		return ObjLogin;
		
		} catch (Exception e) {
			MyTV.LogException(e);
			return null;
		}
	}

	/**
	 * An element with a non-numeric id or guid throws from getMemberPackage. Inside
	 * GetLoginInformation that throw is caught and makes the whole login null.
	 */
	public ArrayList<MemberPackage> GetMemberPackageArray(String WSResponse ,String TagName){
		
		Common common=new Common();
		ArrayList<MemberPackage> array_MemberPackage=new ArrayList<MemberPackage>();
		Document document=common.StringToXML(WSResponse);
		if(document==null) return array_MemberPackage;
		
		NodeList nodeList=document.getElementsByTagName(TagName);
		if(nodeList==null || nodeList.getLength()<=0) return array_MemberPackage;
		
		for(int i=0;i<nodeList.getLength();i++)
		{
			 
			Element el = (Element)nodeList.item(i);
			//MemberPackage
			MemberPackage ObjMemberPackage = getMemberPackage(el);			
			array_MemberPackage.add(ObjMemberPackage);			 
		}
		
		return array_MemberPackage;
		
	}
	
	/**
	 * Id comes from the id child and PackageId from guid, both parsed with Integer.parseInt. An
	 * empty or non-numeric value in either throws.
	 */
	public MemberPackage getMemberPackage(Element MemberPackageEl)
	{
		MemberPackage ObjMemberPackage=new MemberPackage();
		Common common=new Common();
		
		ObjMemberPackage.Id=Integer.parseInt(common.getChildValue(MemberPackageEl, "id"));
		ObjMemberPackage.ExpirationDate=common.getChildValue(MemberPackageEl, "expirationdate");
		ObjMemberPackage.PurchaseDate=common.getChildValue(MemberPackageEl, "purchasedate");
		ObjMemberPackage.DeviceId=common.getChildValue(MemberPackageEl, "deviceid");
		ObjMemberPackage.DeviceName=common.getChildValue(MemberPackageEl, "devicename");
		ObjMemberPackage.DeviceType=common.getChildValue(MemberPackageEl, "devicetype");
		ObjMemberPackage.Title=common.getChildValue(MemberPackageEl, "title");
		ObjMemberPackage.Description=common.getChildValue(MemberPackageEl, "description");
		ObjMemberPackage.PackageId=Integer.parseInt(common.getChildValue(MemberPackageEl, "guid"));
		ObjMemberPackage.Type=common.getChildValue(MemberPackageEl, "type");
		ObjMemberPackage.Price=common.getChildValue(MemberPackageEl, "Price");
		ObjMemberPackage.Thumbnail=common.getChildValueAttribute(MemberPackageEl, "thumbnail", "url");
		
		
		return ObjMemberPackage;
		
	}
	
	/**
	 * Returns the status tag value from the response, with "failure" passed to GetValueFromXML as
	 * the third argument.
	 */
	public String GetStatus(String Response){
		Common common=new Common(); 
		return common.GetValueFromXML(Response, "status", "failure");
	}
	
	/**
	 * Returns the regCode tag value, with an empty string passed as the third argument.
	 */
	public String GetCode(String Response){
		Common common=new Common(); 
		return common.GetValueFromXML(Response, "regCode", "");
	}
	
	/**
	 * Returns the AuthenticationMessage tag value, with an empty string passed as the third
	 * argument.
	 */
	public String GetAuthenticationMessage(String Response){
		Common common=new Common(); 
		return common.GetValueFromXML(Response, "AuthenticationMessage", "");
	}
	
	/**
	 * Returns the text of the url tag, read with an empty string as the third argument.
	 */
	public String GetURL(String Response){
		Common common=new Common(); 
		return common.GetValueFromXML(Response, "url", "");
	}

	/**
	 * Returns the videotype tag value, with an empty string passed as the third argument.
	 */
	public String GetVideoType(String Response){
		Common common=new Common(); 
		return common.GetValueFromXML(Response, "videotype", "");
	}
	
	/**
	 * The returned string is parsed as an int, so a non-numeric IsVODPurchased value throws
	 * NumberFormatException; "0" is the third argument to the lookup.
	 */
	public int GetIsVODPurchased(String Response){
		Common common=new Common(); 
		String strResult = common.GetValueFromXML(Response, "IsVODPurchased", "0");
		return Integer.parseInt(strResult);
	}
	
	/**
	 * Same parsing as GetIsVODPurchased, for the HasLivePackage tag.
	 */
	public int HasLivePackage(String Response){
		Common common=new Common(); 
		String strResult = common.GetValueFromXML(Response, "HasLivePackage", "0");
		return Integer.parseInt(strResult);
	}
	
	/**
	 * Reads the same status tag, with the same "failure" third argument, as GetStatus.
	 */
	public String IsDeviceLinked(String Response){
		Common common=new Common(); 
		return common.GetValueFromXML(Response, "status", "failure");
	}	
	 
}

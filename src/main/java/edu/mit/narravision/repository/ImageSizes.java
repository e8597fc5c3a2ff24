/*
 * Holds up to three java.awt.Image references, small, medium and large, each set and read
 * independently; any of them may be null, and each stays null until its setter is called.
 */
package edu.mit.narravision.repository;

public class ImageSizes
implements java.io.Serializable
{
	private java.awt.Image smallImage = null;
	private java.awt.Image mediumImage = null;
	private java.awt.Image largeImage = null;
	
	public void setSmallImage(java.awt.Image smallImage)
	{
		this.smallImage = smallImage;
	}
	
	public void setMediumImage(java.awt.Image mediumImage)
	{
		this.mediumImage = mediumImage;
	}
	
	public void setLargeImage(java.awt.Image largeImage)
	{
		this.largeImage = largeImage;
	}
	
	public java.awt.Image getSmallImage()
	{
		return(this.smallImage);
	}
	
	public java.awt.Image getMediumImage()
	{
		return(this.mediumImage);
	}
	
	public java.awt.Image getLargeImage()
	{
		return(this.largeImage);
	}
}

/*
 * Loads one asset image into a cocos2d texture and draws it as a four-vertex triangle strip. The
 * constructor's initTexture creates the texture and sizes rect_ from its content size. It then
 * calls init, which allocates the buffers and fills the vertices, before updateTextureCoords fills
 * the texture coordinates. draw only reads those buffers, and changTexture swaps the texture but
 * keeps the geometry.
 */
package com.selronia.talking.plesiosaur.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.FastFloatBuffer;

/**
 * Draws one asset image as a single textured quad. init() sets the 0.5 anchor on the field alone,
 * with no content size, so it adds no offset: the quad's lower-left corner sits at the node
 * position, where GameMainLayer's full-screen frames belong.
 */
public class AniCCNode extends CCNode{
	
	public static AniCCNode aninode(String filename){
		return new AniCCNode(filename);
	}
	
	
	/**
	 * Covers the whole texture from (0,0); its size sets both the quad's size and the
	 * texture-coordinate span.
	 */
	private CGRect rect_;
	private FastFloatBuffer texCoords;
	private FastFloatBuffer vertexes;
	private FastFloatBuffer colors;
	private CGPoint offsetPosition_;
	private CCTexture2D texture_;
	private String texturepath;
	private AniCCNode(String filename) {
		super();
		initTexture(filename);
	}

	@SuppressWarnings("unused")
	private void initTexture(final String filename) {
		texture_ = creatTexture(filename);
		texturepath  = filename;
		if (texture_ != null) {
			CGSize size = texture_.getContentSize();

			rect_ = CGRect.make(CGPoint.zero(),size);

			// init allocates the texCoords buffer that updateTextureCoords writes, and it reads
			// rect_ through useSelfRender, so this order is required.
			init();
			updateTextureCoords(rect_);
		} else {
			ccMacros.CCLOGERROR("AniCCNode",
					"Unable to load texture from file: " + filename	);
		}

	}
	/**
	 * Insets half a texel on each side. Example: origin 0 and width 480 in a texture 512 pixels
	 * wide give left = 1/1024 and right = 1/1024 + 958/1024 = 959/1024.
	 */
	private void updateTextureCoords(CGRect rect) {
		float atlasWidth = 1.0f;
		float atlasHeight = 1.0f;
		if (texture_ != null) {
			atlasWidth = texture_.pixelsWide();
			atlasHeight = texture_.pixelsHigh();
		}
		
		float left;
		float right;
		float top;
		float bottom;

		left = (2 * rect.origin.x + 1) / (2 * atlasWidth);
		right = left + (rect.size.width * 2 - 2) / (2 * atlasWidth);
		top = (2 * rect.origin.y + 1) / (2 * atlasHeight);
		bottom = top + (rect.size.height * 2 - 2) / (2 * atlasHeight);
		
		// Corner order matches useSelfRender's vertices, so texture top pairs with vertex y2.
		texCoords.put(0, left);
		texCoords.put(1, top);

		texCoords.put(2, left);
		texCoords.put(3, bottom);

		texCoords.put(4, right);
		texCoords.put(5, top);

		texCoords.put(6, right);
		texCoords.put(7, bottom);
		texCoords.position(0);
	}
	/**
	 * Corners go in triangle-strip order with z 0; for example, a 480x320 rect at zero offset
	 * gives (0,320), (0,0), (480,320), (480,0).
	 */
	public void useSelfRender() {
		float x1 = 0 ;
		float y1 = 0 ;
		float x2 = x1 + rect_.size.width ;
		float y2 = y1 + rect_.size.height ;

		
		x1 += offsetPosition_.x ;
		x2 += offsetPosition_.x ;
		y1 += offsetPosition_.y ;
		y2 += offsetPosition_.y ;
		
		vertexes.position(0);
		vertexes.put( x1 );
		vertexes.put( y2 );
		vertexes.put( 0.0f );
		vertexes.put( x1 );
		vertexes.put( y1 );
		vertexes.put( 0.0f );
		vertexes.put( x2 );
		vertexes.put( y2 );
		vertexes.put( 0.0f );
		vertexes.put( x2 );
		vertexes.put( y1 );
		vertexes.put( 0.0f );
		vertexes.position(0);

	}
	protected void init() {
		// Data used when self render: 4 vertices
		texCoords = new FastFloatBuffer(8);
		vertexes = new FastFloatBuffer(12);
		colors = new FastFloatBuffer(16);

		// starting values
		offsetPosition_ = CGPoint.zero();
		useSelfRender();
		anchorPoint_.set(0.5f, 0.5f);

		// make a default GL color values for each vertex
		colors.put(1.0f).put(1.0f).put(1.0f).put(1.0f);
		colors.put(1.0f).put(1.0f).put(1.0f).put(1.0f);
		colors.put(1.0f).put(1.0f).put(1.0f).put(1.0f);
		colors.put(1.0f).put(1.0f).put(1.0f).put(1.0f);
		colors.position(0);
	}
	@Override
	public void draw(GL10 gl) {
		// Enables no client arrays itself, so the caller's GL state must already allow vertex,
		// color and texture-coordinate arrays.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture_.name());
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexes.bytes);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors.bytes);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords.bytes);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	/**
	 * The loader opens the asset by name, decodes it with the texture's pixel format as the
	 * preferred config, and calls initWithImage; an IOException is only printed.
	 */
	private CCTexture2D creatTexture(final String filename) {
		CCTexture2D tex2d =  new CCTexture2D();
		tex2d.setLoader(new GLResourceHelper.GLResourceLoader() {
            public void load(GLResourceHelper.Resource res) {
            	try {
        	        InputStream is = CCDirector.sharedDirector().getActivity().getAssets().open(filename);
        	        BitmapFactory.Options opts = new BitmapFactory.Options();
        	        opts.inPreferredConfig = ((CCTexture2D)res).pixelFormat();
        	        Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);
        	        is.close();

        	        ((CCTexture2D)res).initWithImage(bmp);
        	    } catch (IOException e) {
        	        e.printStackTrace();
        	    }
            }
        });
	        
		return tex2d;
	}
	
	/**
	 * The same name, ignoring case, does nothing. Otherwise the old GL texture is released and
	 * replaced, while rect_ and both coordinate buffers keep the first image's values.
	 */
	public void changTexture(String currentTextureName) {
		if(!texturepath.equalsIgnoreCase(currentTextureName)){
			texturepath = currentTextureName;
			if(texture_ != null){
				texture_.releaseTexture(CCDirector.gl);
			}
			texture_ = creatTexture(currentTextureName);
		}
	}
}

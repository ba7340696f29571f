/*
 * Runs the script commands and draw tasks of a scene built on a Level. dispatch maps each command
 * name, through its hash code, to an action on the level or its placements. render draws the tile
 * map, the placements in view, and boxed or tiled frames. The load command sets the scene field,
 * which the other level commands and the map and placement tasks read, so it has to come first.
 * List results reuse one static Value pool and one int buffer shared by every instance, so each
 * such call overwrites the previous result.
 */
package unnamed;

import com.zenravio.lib.SMSLib;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ScriptedScene extends Sprite
{
	/**
	 * Returned for results with several values. List commands put the count in entry 0; pair
	 * commands fill only entries 0 and 1. The pool only grows, so entries past those the last call
	 * wrote keep older values.
	 */
	private static ObjectList valuePool;
	/**
	 * Filled by the level's scroll, bounds, origin and projection queries; only slots 0 and 1 are
	 * read here.
	 */
	private static int[] resultBuffer;
	/**
	 * Suffix for pushed scene names. It goes up on push and down on pop, so a push after a pop
	 * reuses the same name.
	 */
	private static int sceneIndex;
	private Level scene;
	private int offsetX;
	private int offsetY;
	/**
	 * One-pixel target for Image.getRGB in plot.
	 */
	private int[] colorBuffer;
	/**
	 * Resource indices that filterId lets through; null means no filtering.
	 */
	private int[] allowedIds;
	
	static 
	{
		valuePool = new ObjectList();
		for (int i = 0; i < 9; i++) {
			valuePool.add(new Value());
		}
		resultBuffer = new int[4];
		sceneIndex = 1;
	}
	
	public ScriptedScene(final Clock clock) {
		super(clock);
		this.colorBuffer = new int[1];
	}
	
	// script commands are selected by the hash code of their name
	public final Value dispatch(final Context2 context, final String s, final Value[] array) {
		switch (s.hashCode()) {
			case -2015696265: {
				// The seventh argument, if it has type 5, becomes the placement's effect names,
				// and each named effect is loaded by toStringList; otherwise the names are null.
				final Placement placement = new Placement(array[0].intValue(), array[1].stringValue(), array[2].intValue(), array[3].intValue(), array[4].intValue(), array[5].intValue(), toStringList(array[6]));
				this.scene.addPlacement(placement);
				this.result.set(placement);
				return this.result;
			}
			case -1978378346: {
				this.scene.removePlacement((Placement)array[0].objectValue());
				return null;
			}
			case -1819965284: {
				this.result.set(ResourceTable.format(filterId(ResourceTable.indexOf(array[0].stringValue())), array[1].intValue(), array[2].intValue()));
				return this.result;
			}
			case -1819965286: {
				this.result.set(ResourceTable.get(filterId(ResourceTable.indexOf(array[0].stringValue()))));
				return this.result;
			}
			case -1819965287: {
				this.selectEntry(ResourceTable.entries[filterId(ResourceTable.currentIndex())]);
				return this.result;
			}
			case -1751978531: {
				this.scene.setScroll(array[0].intValue(), array[1].intValue());
				return null;
			}
			case -1742874457: {
				final Placement placement = (Placement)array[0].objectValue();
				this.result.set(placement.animation.sequence);
				return this.result;
			}
			case -1043275319: {
				this.result.set(((Placement)array[0].objectValue()).id);
				return this.result;
			}
			case -947366423: {
				this.scene.computeScroll(array[0].intValue(), array[1].intValue(), ScriptedScene.resultBuffer);
				this.scene.setScroll(ScriptedScene.resultBuffer[0], ScriptedScene.resultBuffer[1]);
				return null;
			}
			case -919428632: {
				// The level writes two bounds values into the buffer, and they are copied into
				// pool entries 0 and 1.
				this.scene.readBounds(ScriptedScene.resultBuffer);
				for (int i = 0; i < 2; i++) {
					((Value)ScriptedScene.valuePool.get(i)).set(ScriptedScene.resultBuffer[i]);
				}
				this.result.set(ScriptedScene.valuePool);
				return this.result;
			}
			case -793983855: {
				// The pool is grown until index size exists, because entry 0 holds the count and
				// the ids fill entries 1 to size. For three placements the list reads 3, id, id,
				// id.
				final ObjectList placements = this.scene.getPlacementList();
				((Value)ScriptedScene.valuePool.get(0)).set(placements.size());
				while (ScriptedScene.valuePool.size() <= placements.size()) ScriptedScene.valuePool.add(new Value());
				for (int i = 0; i < placements.size(); i++) {
					((Value)ScriptedScene.valuePool.get(i + 1)).set(((Placement)placements.get(i)).id);
				}
				this.result.set(ScriptedScene.valuePool);
				return this.result;
			}
			case -693133939: {
				// The state is read before Clock.reset and Screen.clear run, so start receives the
				// values from before those calls.
				final int[] state = Screen.getState();
				Clock.reset();
				Screen.clear();
				SceneManager.current().start(array[0].stringValue(), state[0], state[1], state[2]);
				return null;
			}
			case -588740152: {
				this.result.set(((Placement)array[0].objectValue()).getStatus());
				return this.result;
			}
			case -588335264: {
				((Placement)array[0].objectValue()).effectNames = toStringList(array[1]);
				return null;
			}
			case -535504410: {
				this.result.set(this.scene.evaluate((Placement)array[0].objectValue()));
				return this.result;
			}
			case -509996754: {
				this.result.set(((Placement)array[0].objectValue()).animation);
				return this.result;
			}
			case -405749749: {
				final Placement placement = (Placement)array[0].objectValue();
				((Value)ScriptedScene.valuePool.get(0)).set(placement.x);
				((Value)ScriptedScene.valuePool.get(1)).set(placement.y);
				this.result.set(ScriptedScene.valuePool);
				return this.result;
			}
			case -357917821: {
				final ObjectList visibleList = this.scene.getVisibleList();
				((Value)ScriptedScene.valuePool.get(0)).set(visibleList.size());
				while (ScriptedScene.valuePool.size() <= visibleList.size()) ScriptedScene.valuePool.add(new Value());
				for (int i = 0; i < visibleList.size(); i++) {
					((Value)ScriptedScene.valuePool.get(i + 1)).set(((Placement)visibleList.get(i)).id);
				}
				this.result.set(ScriptedScene.valuePool);
				return this.result;
			}
			case -100481305: {
				final ObjectList names = array[0].listValue();
				// A null or empty list turns filtering off. Otherwise each name becomes a
				// ResourceTable index, and only those indices pass filterId.
				if (names == null || names.size() <= 0) {
					this.allowedIds = null;
					return null;
				}
				this.allowedIds = new int[names.size()];
				for (int j = 0; j < names.size(); ++j) {
					this.allowedIds[j] = ResourceTable.indexOf(((Value)names.get(j)).stringValue());
				}
				return null;
			}
			case -82093351: {
				this.scene.project((Placement)array[0].objectValue(), array[1].intValue(), array[2].intValue(), ScriptedScene.resultBuffer);
				((Value)ScriptedScene.valuePool.get(0)).set(ScriptedScene.resultBuffer[0]);
				((Value)ScriptedScene.valuePool.get(1)).set(ScriptedScene.resultBuffer[1]);
				this.result.set(ScriptedScene.valuePool);
				return this.result;
			}
			case 207089077: {
				// current time in whole seconds
				this.result.set((int)(System.currentTimeMillis() / 1000L & 0x7fffffffL));
				return this.result;
			}
			case 207089079: {
				this.result.set(getDateField(array[0].intValue(), array[1].intValue()));
				return this.result;
			}
			case 323071661: {
				final Placement found = this.scene.findById(array[0].intValue());
				if (found != null) {
					this.result.set(found);
				}
				else {
					this.result.setNull();
				}
				return this.result;
			}
			case 346491693: {
				this.scene.reset();
				return null;
			}
			case 553317626: {
				Clock.reset();
				Screen.clear();
				SceneManager.pop(false);
				// Decremented so that the next push gets the same Scene_ name again.
				--ScriptedScene.sceneIndex;
				return null;
			}
			case 557964453: {
				final Placement placement = (Placement)array[0].objectValue();
				// A list argument is copied with each entry narrowed to short, so 70000 is stored
				// as 4464. Any other argument type sets the values to null.
				if (array[1].getType() == 5) {
					final ObjectList items = array[1].listValue();
					final short[] values = new short[items.size()];
					for (int n = 0; n < values.length; ++n) {
						values[n] = (short)((Value)items.get(n)).intValue();
					}
					placement.values = values;
					return null;
				}
				placement.values = null;
				return null;
			}
			case 560078986: {
				this.scene.readOrigin(ScriptedScene.resultBuffer);
				final Placement placement = (Placement)array[0].objectValue();
				((Value)ScriptedScene.valuePool.get(0)).set(ScriptedScene.resultBuffer[0] + placement.x);
				((Value)ScriptedScene.valuePool.get(1)).set(ScriptedScene.resultBuffer[1] + placement.y);
				this.result.set(ScriptedScene.valuePool);
				return this.result;
			}
			case 849995957: {
				// The script name is stored in Registry before the push. The scene name comes from
				// the current index, for example Scene_1 on the first push.
				Registry.put("sceneScript", array[0].stringValue());
				Clock.reset();
				Screen.clear();
				SceneManager.push("Scene_" + ScriptedScene.sceneIndex, true);
				++ScriptedScene.sceneIndex;
				return null;
			}
			case 884125253: {
				this.offsetX = array[0].intValue();
				this.offsetY = array[1].intValue();
				return null;
			}
			case 945687003: {
				// An argument of type 2 is taken as an id and looked up with findById; anything
				// else is cast to a Placement.
				if (array[0].getType() == 2) {
					this.scene.select(this.scene.findById(array[0].intValue()));
				}
				else {
					this.scene.select((Placement)array[0].objectValue());
				}
				return null;
			}
			case 1054036839: {
				this.result.set(this.scene.inspect((Placement)array[0].objectValue()));
				return this.result;
			}
			case 1069300691: {
				this.result.set(((SMSLib)Registry.get("SMSLib")).pay());
				return this.result;
			}
			case 1107276658: {
				this.scene.computeScroll(array[0].intValue(), array[1].intValue(), ScriptedScene.resultBuffer);
				((Value)ScriptedScene.valuePool.get(0)).set(ScriptedScene.resultBuffer[0]);
				((Value)ScriptedScene.valuePool.get(1)).set(ScriptedScene.resultBuffer[1]);
				this.result.set(ScriptedScene.valuePool);
				return this.result;
			}
			case 1296740375: {
				((Placement)array[0].objectValue()).setEnabled(array[1].booleanValue());
				return null;
			}
			case 1321542350: {
				this.scene.configure(array[0].intValue(), array[1].intValue(), array[2].intValue(), array[3].intValue(), array[4].intValue());
				return null;
			}
			case 1401869688: {
				try {
					final String fileName = array[0].stringValue();
					this.scene = new Level(fileName);
					// The script name swaps the extension for .cs, for example map.lvl becomes
					// map.cs. A name without a dot makes substring throw; the catch prints it, and
					// the new Level stays set with no script loaded.
					this.loadScript(fileName.substring(0, fileName.indexOf(".")) + ".cs");
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				return null;
			}
			case 1411807710: {
				this.result.set(((SMSLib)Registry.get("SMSLib")).prepay(array[0].intValue(), array[1].intValue()));
				return this.result;
			}
			case 1423923356: {
				this.result.set(((SMSLib)Registry.get("SMSLib")).isLimit());
				return this.result;
			}
			case 1498117272: {
				final Placement placement = (Placement)array[0].objectValue();
				final short[] values = placement.values;
				// Same layout as the other list results: entry 0 is the count and entries 1 to
				// length hold the stored shorts.
				if (values != null) {
					((Value)ScriptedScene.valuePool.get(0)).set(values.length);
					while (ScriptedScene.valuePool.size() <= values.length) ScriptedScene.valuePool.add(new Value());
					for (int n = 0; n < values.length; ++n) {
						((Value)ScriptedScene.valuePool.get(n + 1)).set(values[n]);
					}
					this.result.set(ScriptedScene.valuePool);
				}
				else {
					((Value)ScriptedScene.valuePool.get(0)).set(0);
					this.result.set(ScriptedScene.valuePool);
				}
				return this.result;
			}
			case 1542364491: {
				this.result.set(((SMSLib)Registry.get("SMSLib")).getPrice(array[0].intValue()));
				return this.result;
			}
			case 1635949176: {
				final Placement selected = this.scene.getSelected();
				if (selected != null) {
					this.result.set(selected);
				}
				else {
					this.result.setNull();
				}
				return this.result;
			}
			case 1768857551: {
				this.scene.readOrigin(ScriptedScene.resultBuffer);
				((Value)ScriptedScene.valuePool.get(0)).set(ScriptedScene.resultBuffer[0]);
				((Value)ScriptedScene.valuePool.get(1)).set(ScriptedScene.resultBuffer[1]);
				this.result.set(ScriptedScene.valuePool);
				return this.result;
			}
			case 1874784317: {
				((Placement)array[0].objectValue()).setDirection(array[1].intValue());
				return null;
			}
			case 2117481345: {
				((Placement)array[0].objectValue()).moveTo(array[1].intValue(), array[2].intValue());
				return null;
			}
			default: {
				return super.dispatch(context, s, array);
			}
		}
	}
	
	/**
	 * Returns null for any argument whose type is not 5. Otherwise it collects each entry's string
	 * and loads the effect of that name through EffectPlayer.
	 */
	private static ObjectList toStringList(final Value argument) {
		if (argument.type != 5) {
			return null;
		}
		final ObjectList list = new ObjectList();
		final ObjectList items = argument.listValue();
		for (int i = 0; i < items.count; ++i) {
			final String name = (String)((Value)items.items[i]).value;
			list.add(name);
			EffectPlayer.load(name);
		}
		return list;
	}
	
	/**
	 * Picks the drawing by the hash code of the task name; names not matched here go to the
	 * superclass.
	 */
	public final void render(final Graphics graphics, final Task task) {
		switch (task.name.hashCode()) {
			case -1190880878: {
				// Translating by the offset minus the current translation makes the absolute
				// translation equal the offset. It is set back to zero after drawing.
				if (this.offsetX != 0 || this.offsetY != 0) {
					graphics.translate(this.offsetX - graphics.getTranslateX(), this.offsetY - graphics.getTranslateY());
				}
				final Level level = this.scene;
				int clipX = 0;
				int clipY = 0;
				int clipWidth = level.viewWidth;
				int clipHeight = level.viewHeight;
				// Map size in pixels assumes 16-pixel tiles. A negative overflow means the map is
				// smaller than the view. With a 176-pixel view and 10 columns, overflowX is -16,
				// so the clip starts at 8 and is 160 wide.
				final int overflowX = (level.columns << 4) - level.viewWidth;
				final int overflowY = (level.rows << 4) - level.viewHeight;
				// a map smaller than the view is centred in it
				if (overflowX < 0) {
					clipX = -overflowX / 2;
					clipWidth += overflowX;
				}
				if (overflowY < 0) {
					clipY = -overflowY / 2;
					clipHeight += overflowY;
				}
				graphics.setClip(clipX, clipY, clipWidth, clipHeight);
				final TileLayer tileLayer = level.tiles;
				int pixelX = level.scrollX;
				int pixelY = level.scrollY;
				int tileX;
				// The scroll is the map's offset, so -scrollX / 16 is the first visible tile and
				// the remainder keeps the sub-tile offset. For example, scrollX -37 gives tileX 2
				// and pixelX -5. A positive or small scroll keeps tile 0 and the whole pixel
				// offset.
				if ((tileX = -pixelX / 16) > 0) {
					pixelX %= 16;
				}
				else {
					tileX = 0;
				}
				int tileY;
				if ((tileY = -pixelY / 16) > 0) {
					pixelY %= 16;
				}
				else {
					tileY = 0;
				}
				// the buffer is rebuilt when it is too far behind, otherwise shifted one tile at a time
				if (Math.abs(tileLayer.originX - tileX) > 2 || Math.abs(tileLayer.originY - tileY) > 2) {
					tileLayer.dirty = true;
				}
				// Otherwise scroll is called at most once per axis per frame: when the origin lags
				// the first visible tile by more than one, or is past it.
				if (!tileLayer.dirty) {
					if (tileLayer.originX + 1 < tileX) {
						tileLayer.scroll(1, 0);
					}
					if (tileLayer.originY + 1 < tileY) {
						tileLayer.scroll(0, 1);
					}
					if (tileLayer.originX > tileX) {
						tileLayer.scroll(-1, 0);
					}
					if (tileLayer.originY > tileY) {
						tileLayer.scroll(0, -1);
					}
				}
				else {
					tileLayer.dirty = false;
					// A rebuild starts one tile before the first visible tile, clamped at 0,
					// resets the wrap offsets and redraws the whole buffer from the map.
					tileLayer.originX = Math.max(0, tileX - 1);
					tileLayer.originY = Math.max(0, tileY - 1);
					tileLayer.wrapX = 0;
					tileLayer.wrapY = 0;
					tileLayer.map.drawRegion(TileLayer.buffer, 0, 0, tileLayer.originX, tileLayer.originY, tileLayer.originX + TileLayer.columns, tileLayer.originY + TileLayer.rows);
				}
				// Shifts the buffer so its origin tile lands in place. With tileX 2, originX 1 and
				// pixelX -5, drawX is -5 - 16 = -21.
				final int drawX = pixelX - (tileX - tileLayer.originX << 4);
				final int drawY = pixelY - (tileY - tileLayer.originY << 4);
				final int splitX = tileLayer.wrapX << 4;
				final int splitY = tileLayer.wrapY << 4;
				final int restWidth = TileLayer.columns - tileLayer.wrapX << 4;
				final int restHeight = TileLayer.rows - tileLayer.wrapY << 4;
				// the buffer wraps around, so it is drawn in four parts
				TileLayer.blit(graphics, splitX, splitY, restWidth, restHeight, drawX, drawY);
				TileLayer.blit(graphics, 0, splitY, splitX, restHeight, drawX + restWidth, drawY);
				TileLayer.blit(graphics, splitX, 0, restWidth, splitY, drawX, drawY + restHeight);
				TileLayer.blit(graphics, 0, 0, splitX, splitY, drawX + restWidth, drawY + restHeight);
				// Restores the full-view clip for the tasks drawn after this one.
				graphics.setClip(0, 0, level.viewWidth, level.viewHeight);
				if (this.offsetX != 0 || this.offsetY != 0) {
					graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
					return;
				}
				return;
			}
			case -92071639: {
				if (this.offsetX != 0 || this.offsetY != 0) {
					graphics.translate(this.offsetX - graphics.getTranslateX(), this.offsetY - graphics.getTranslateY());
				}
				final Level level = this.scene;
				// View edges in map coordinates, which are the negated scroll values.
				final int right = -level.scrollX + level.viewWidth;
				final int bottom = -level.scrollY + level.viewHeight;
				final int left = -level.scrollX;
				final int top = -level.scrollY;
				level.visible.clear();
				for (int index = 0; index < level.placements.size(); ++index) {
					final Placement placement;
					if ((placement = (Placement)level.placements.get(index)).visible) {
						final int direction = placement.direction;
						final int[] bounds = (placement.animation != null) ? placement.animation.getSheet().getFrameBounds(placement.animation.frame) : EffectPlayer.get(placement.effectId).getBounds(placement.frame);
						final int boundsX = bounds[0];
						final int boundsY = bounds[1];
						final int boundsWidth = bounds[2];
						final int boundsHeight = bounds[3];
						int screenX;
						int screenY;
						// Direction 2 flips both the x and y bound offsets, 4 flips only x, 6
						// flips only y, and other values leave them unchanged.
						switch (direction) {
							case 2: {
								screenX = placement.x - boundsX - boundsWidth;
								screenY = placement.y - boundsY - boundsHeight;
								break;
							}
							case 4: {
								screenX = placement.x - boundsX - boundsWidth;
								screenY = placement.y + boundsY;
								break;
							}
							case 6: {
								screenX = placement.x + boundsX;
								screenY = placement.y - boundsY - boundsHeight;
								break;
							}
							default: {
								screenX = placement.x + boundsX;
								screenY = placement.y + boundsY;
								break;
							}
						}
						// Placements that only touch the view edge are left out. Placements kept
						// here skip the advance below and advance after they are drawn, so every
						// animated placement advances once per call, whether or not it is in view.
						if (screenX < right && screenX + boundsWidth > left && screenY < bottom && screenY + boundsHeight > top) {
							level.visible.add(placement);
							continue;
						}
					}
					if (placement.animation != null) {
						placement.animation.advance();
					}
				}
				// insertion sort into drawing order
				final ObjectList visible = level.visible;
				for (int i = 0; i < visible.count; ++i) {
					// Items swap only when compareTo is above 0, so equal items keep their list
					// order.
					for (int j = i; j > 0 && ((Ordered)visible.items[j - 1]).compareTo(visible.items[j]) > 0; --j) {
						final Object swap = visible.items[j];
						visible.items[j] = visible.items[j - 1];
						visible.items[j - 1] = swap;
					}
				}
				for (int index = 0; index < level.visible.size(); ++index) {
					final Placement placement = (Placement)level.visible.get(index);
					final int scrollX = level.scrollX;
					final int scrollY = level.scrollY;
					if (placement.animation != null) {
						placement.animation.getSheet().drawFrame(graphics, placement.animation.frame, -1, placement.animation.tick, scrollX + placement.x, scrollY + placement.y, placement.direction, placement.effectNames);
						placement.animation.advance();
					}
					else {
						EffectPlayer.get(placement.effectId).draw(graphics, placement.frame, scrollX + placement.x, scrollY + placement.y, placement.direction);
					}
				}
				if (this.offsetX != 0 || this.offsetY != 0) {
					graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
					return;
				}
				return;
			}
			case 132355872: {
				this.plot(graphics, task);
				return;
			}
			case 136286369: {
				this.tile(graphics, task);
				return;
			}
			case 1052832078: {
				this.translate(graphics, task);
				return;
			}
			default: {
				super.render(graphics, task);
				return;
			}
		}
	}
	
	// draws a frame of border tiles around a filled box
	private void plot(final Graphics graphics, final Task task) {
		// param0 picks the tile set, param1 and param2 the box centre, param3 and param4 its size,
		// and param5 an index into Registry.colors.
		final EffectPlayer effectPlayer = (EffectPlayer)Lookup.get(task.param0).getValue();
		final int x = task.param1;
		final int y = task.param2;
		final int width = task.param3;
		final int height = task.param4;
		int color;
		if ((color = Registry.colors[task.param5]) == 0) {
			// no color given: take the pixel in the middle of the tile image
			final Image image = (Image)effectPlayer.getImage();
			final int imageWidth = image.getWidth();
			image.getRGB(this.colorBuffer, 0, 1, imageWidth / 2, image.getHeight() / 2, 1, 1);
			color = this.colorBuffer[0];
		}
		final int tileWidth = effectPlayer.getFrameWidth(0);
		final int tileHeight = effectPlayer.getFrameHeight(0);
		// The size is cut down to whole tiles. Width 100 with 16-pixel tiles gives 6 columns, a
		// 96-pixel box and halfWidth 48.
		final int columns = width / tileWidth;
		final int rows = height / tileHeight;
		final int halfWidth = columns * tileWidth / 2;
		final int halfHeight = rows * tileHeight / 2;
		// Frames 1 and 7 run along the top and bottom edges, 3 and 5 along the sides, and 0, 2, 6
		// and 8 sit at the corners.
		for (int i = 0; i < columns; ++i) {
			effectPlayer.draw(graphics, 1, x - halfWidth + i * tileWidth, y - halfHeight, 0);
			effectPlayer.draw(graphics, 7, x - halfWidth + i * tileWidth, y + halfHeight, 0);
		}
		for (int i = 0; i < rows; ++i) {
			effectPlayer.draw(graphics, 3, x - halfWidth, y - halfHeight + i * tileHeight, 0);
			effectPlayer.draw(graphics, 5, x + halfWidth, y - halfHeight + i * tileHeight, 0);
		}
		effectPlayer.draw(graphics, 0, x - halfWidth, y - halfHeight, 0);
		effectPlayer.draw(graphics, 2, x + halfWidth, y - halfHeight, 0);
		effectPlayer.draw(graphics, 6, x - halfWidth, y + halfHeight, 0);
		effectPlayer.draw(graphics, 8, x + halfWidth, y + halfHeight, 0);
		// The fill is drawn last, so it covers any part of the border frames that falls inside the
		// box.
		graphics.setColor(color);
		graphics.fillRect(x - halfWidth, y - halfHeight, columns * tileWidth, rows * tileHeight);
	}
	
	// ids outside the allowed list map to 0
	private int filterId(final int id) {
		// With allowed ids {3, 7}, id 7 passes and id 5 becomes 0.
		if (this.allowedIds == null) {
			return id;
		}
		for (int i = 0; i < this.allowedIds.length; ++i) {
			if (this.allowedIds[i] == id) {
				return id;
			}
		}
		return 0;
	}
	
	/**
	 * Draws frame 0 in a grid of param1 rows by param2 columns from the top-left point param3,
	 * param4, stepping by the frame size.
	 */
	private void tile(final Graphics graphics, final Task task) {
		final EffectPlayer effectPlayer;
		final int tileWidth = (effectPlayer = (EffectPlayer)Lookup.get(task.param0).getValue()).getFrameWidth(0);
		final int tileHeight = effectPlayer.getFrameHeight(0);
		final int rows = task.param1;
		final int columns = task.param2;
		final int x = task.param3;
		final int y = task.param4;
		for (int i = 0; i < rows; ++i) {
			for (int j = 0; j < columns; ++j) {
				effectPlayer.draw(graphics, 0, x + j * tileWidth, y + i * tileHeight, 0);
			}
		}
	}
	
	private void translate(final Graphics graphics, final Task task) {
		// The translation is relative, so it adds to any translation already set on the graphics.
		graphics.translate(task.param0, task.param1);
	}
	
	// field: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second
	private static int getDateField(final int seconds, final int field) {
		final Calendar instance;
		(instance = Calendar.getInstance()).setTime(new Date(seconds * 1000L));
		// Calendar fields used: 1 YEAR, 2 MONTH (zero-based, hence + 1), 5 DAY_OF_MONTH, 11
		// HOUR_OF_DAY, 12 MINUTE and 13 SECOND; any other field number returns 0.
		switch (field) {
			case 0: {
				return instance.get(1);
			}
			case 1: {
				return instance.get(2) + 1;
			}
			case 2: {
				return instance.get(5);
			}
			case 3: {
				return instance.get(11);
			}
			case 4: {
				return instance.get(12);
			}
			case 5: {
				return instance.get(13);
			}
			default: {
				return 0;
			}
		}
	}
}

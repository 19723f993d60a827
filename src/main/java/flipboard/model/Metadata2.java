package flipboard.model;

public abstract class Metadata2 extends BaseModel {
	public int count;
	public String label;
	public boolean enabled;
	public String name;
	public int index;
	public String token;
	public long timestamp;
}

package unnamed;

/**
 * Linked entry holding a hash, a key and a value.
 */
final class ListNode {
	public final int hash;
	public final Object key;
	public Object value;
	/**
	 * hash and key are fixed at creation; only value and next change, so a chain is relinked in
	 * place.
	 */
	public ListNode next;

	public ListNode(int hash, Object key, Object value) {
		this.hash  = hash;
		this.key   = key;
		this.value = value;
	}
}
